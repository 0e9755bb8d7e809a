// Stand-in for the RongCloud IM SDK (not served): a file sent from this device, encoded as JSON.
// There is no file server here, so the file stays where it is and the message carries its path.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;

@MessageTag(value = "RC:FileMsg", flag = MessageTag.ISCOUNTED)
public class FileMessage extends MessageContent {
    private String name;
    private long size;
    private Uri localPath;

    /** A message for the local file at the given file:// uri, or null when there is no such file. */
    public static FileMessage obtain(Uri localUrl) {
        if (localUrl == null || localUrl.getPath() == null) return null;
        File file = new File(localUrl.getPath());
        if (!file.isFile()) return null;
        FileMessage message = new FileMessage();
        message.name = file.getName();
        message.size = file.length();
        message.localPath = Uri.fromFile(file);
        return message;
    }

    protected FileMessage() {
    }

    public FileMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            name = json.optString("name", null);
            size = json.optLong("size");
            String path = json.optString("localPath", null);
            localPath = path == null ? null : Uri.parse(path);
            setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
        } catch (JSONException e) {
            name = null;
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("name", name);
            json.put("size", size);
            json.putOpt("localPath", localPath == null ? null : localPath.toString());
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public Uri getLocalPath() {
        return localPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel source) {
            return new FileMessage(source.createByteArray());
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
}
