/*
 * Turns a push Intent into parsed message models. It decodes the intent's "type" extra and offers
 * the type and intent to every parser from ParserRegistry. Every non-null result is collected.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.mode.BaseMode;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageParser implements MessageHandler {

    public static List<BaseMode> parseMessages(Context context, Intent intent) {

        if (intent == null) {
            return null;
        }

        List<BaseMode> msgModeList = new ArrayList<>();

        // The value 4096 is kept when the extra is missing, or when decoding or parsing it fails;
        // the failure is logged and parsing continues.
        int type = 4096;
        try {
            type = Integer.parseInt(ExtraCodec.decode(intent.getStringExtra("type")));
        } catch (Exception e) {
            PushLog.error("MessageParser--getMessageByIntent--Exception:" + e.getMessage());
        }

        PushLog.debug("MessageParser--getMessageByIntent--type:" + type);

        // Null parsers are skipped and results keep registry order, so a non-null intent always
        // yields a list, possibly empty.
        List<MessageHandler> messageParses = ParserRegistry.getInstance().getParsers();
        for (MessageHandler messageParse : messageParses) {
            if (messageParse != null) {
                BaseMode baseMode = messageParse.parseMessage(context, type, intent);
                if (baseMode != null) {
                    msgModeList.add(baseMode);
                }
            }
        }

        return msgModeList;
    }

}
