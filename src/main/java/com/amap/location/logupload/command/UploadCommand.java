package com.amap.location.logupload.command;

import com.amap.location.upload.command.CommandBuilder;

/**
 * The log upload's command, in the up-tunnel's command form.
 */
public class UploadCommand {
    public static org.json.JSONObject create(int type) {
        return CommandBuilder.build(type);
    }
}
