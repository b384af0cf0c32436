/*
 * Copies a fixed string to the system clipboard and confirms with a success tip. The constructor
 * only stores the activity and text; copyToClipboard sets the primary clip labelled "text" and
 * then shows the tip, whose cast needs the context to be a BaseActivity, as the constructor's
 * parameter type ensures.
 */
package app.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.melrovex.calculator.stall.BaseActivity;

/**
 * 系统剪切板工具
 */
public class ClipboardUtils {
    public Context context;
    public ClipboardManager manager;
    public ClipData clipData;
    public String text;

    /**
     * 构造函数
     * @param context 上下文对象
     * @param text 内容
     */
    public ClipboardUtils(BaseActivity context, String text) {
        this.context = context;
        this.text = text;
    }

    /**
     * 复制到剪切板
     */
    public void copyToClipboard() {
        // 获取系统剪切板 并设置剪切内容
        manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipData = ClipData.newPlainText("text", text);
        manager.setPrimaryClip(clipData);
        DialogHelper.INSTANCE.showSuccessTips((BaseActivity)context, "复制成功");
    }

}
