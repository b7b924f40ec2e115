/*
 * Custom message content. The AIM constructor marks the type as custom and copies subtype, title,
 * summary and raw bytes, decoding the bytes into stringData with the platform default charset.
 * Only subType and stringData are written to JSON.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.alibaba.dingpaas.aim.AIMMsgCustomContent;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessageContent extends MessageContent {
    //消息类型
    public int subType = -1;
    //正文内容
    public String stringData;
    //标题
    public String title;
    //摘要
    public String summary;
    //二进制数据
    public byte[] binaryData;

    /**
     * Leaves contentType unset and subType at -1; setBinaryData later does not refresh stringData.
     */
    public CustomMessageContent() {
    }

    public CustomMessageContent(@NonNull AIMMsgCustomContent content) {
        contentType = MessageContentType.CONTENT_TYPE_CUSTOM;

        binaryData = content.binaryData;
        // Null bytes leave stringData null, which is then written to JSON as is.
        if (binaryData != null) {
            stringData = new String(binaryData);
        }
        subType = content.type;
        title = content.title;
        summary = content.summary;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setBinaryData(byte[] binaryData) {
        this.binaryData = binaryData;
    }

    public String getSummary() {
        return summary;
    }

    @Override
    public void writeToJson(JSONObject json) throws JSONException {
        json.put("subType", subType);
        json.put("stringData", stringData);
    }

    public String getTitle() {

        return title;
    }

    public byte[] getBinaryData() {

        return binaryData;
    }

    public int getSubType() {
        return subType;
    }
}
