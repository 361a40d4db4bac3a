/*
 * Reads and writes plain text on the system clipboard through the Cocos2d-x activity. A read runs
 * on the calling thread and returns an empty string on any failure. A write is posted to the UI
 * thread without waiting, so a read made right after it may still see the old clip.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;

import org.cocos2dx.lib.Cocos2dxHelper;

import app.StringDecoder;

public class Clipboard {
    public static String getClipboardText() {
        String text = "";
        try {
            ClipboardManager clipboardManager = (ClipboardManager)Cocos2dxHelper.getActivity().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if ((clipboardManager != null) && (clipboardManager.hasPrimaryClip())) {
                ClipData primaryClip = clipboardManager.getPrimaryClip();
                // Only the first item is read, and only when the clip description carries the
                // decoded MIME type. A null item text throws, and the catch then leaves the empty
                // default.
                if (primaryClip.getDescription().hasMimeType(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    text = primaryClip.getItemAt(0).getText().toString();
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return text;
    }

    public static void setClipboardText(final String text) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ((ClipboardManager)Cocos2dxHelper.getActivity().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).setPrimaryClip(ClipData.newPlainText(StringDecoder.decode(new byte[]{}, new byte[]{}), text));
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
