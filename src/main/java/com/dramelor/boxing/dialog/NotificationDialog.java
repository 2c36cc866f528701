/*
 * Toast subclass that holds an icon resource and a message. Its onCreate inflates a custom,
 * centred, short-duration layout showing both, but the constructor only stores them, so the custom
 * view is applied only once onCreate is called.
 */
package com.dramelor.boxing.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelor.boxing.R;

/**
 * 通知的消息
 */
public class NotificationDialog extends Toast {

    private final Context context;
    private ImageView imageView;
    private TextView textView;
    private String content;
    private int resId;

    private Handler mHandler;

    public NotificationDialog(Context context, int resId, String content) {
        super(context);
        this.context = context;
        this.content = content;
        this.resId = resId;
    }

    protected void onCreate() {
        // Passing null as the parent inflates the layout detached, and setView then makes it the
        // toast's content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_notification, null);
        setView(view);
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(Toast.LENGTH_SHORT);
        imageView = (ImageView) view.findViewById(R.id.iv_notification_icon);
        textView = (TextView) view.findViewById(R.id.tv_notification_content);
        imageView.setImageResource(resId);
        textView.setText(content);

        mHandler = new Handler();
    }

    /**
     * Returns a plain short text Toast built from content through Toast.makeText, rather than an
     * instance of this class with its icon layout.
     */
    public static Toast make(Context context, int resId, String content) {
        return Toast.makeText(context, content, Toast.LENGTH_SHORT);
    }
}
