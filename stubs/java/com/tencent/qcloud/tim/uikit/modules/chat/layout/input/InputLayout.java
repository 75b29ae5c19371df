// Stands in for the TUIKit chat input: a text field and a send button, built in code. Send first asks the handler to filter the text; sendMessage() then sends it.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

public class InputLayout extends LinearLayout {
    private EditText mInputText;
    private Button mSendButton;
    private MessageHandler mMessageHandler;

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);

        /** Called with the typed text before it is sent; the text goes out when InputLayout.sendMessage() is called. */
        void filterMessage(String message);
    }

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFF0F0F0);
        mInputText = new EditText(context);
        mInputText.setHint("输入消息");
        mInputText.setId(cn.com.lorrania.edu.R.id.chat_message_input);
        addView(mInputText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSendButton = new Button(context);
        mSendButton.setText("发送");
        mSendButton.setId(cn.com.lorrania.edu.R.id.send_btn);
        addView(mSendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mInputText.getText().toString();
                if (TextUtils.isEmpty(text.trim())) return;
                if (mMessageHandler != null) mMessageHandler.filterMessage(text);
                else sendMessage();
            }
        });
    }

    public EditText getInputText() {
        return mInputText;
    }

    public Button getSendButton() {
        return mSendButton;
    }

    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    /** Sends the typed text as a text message and clears the field. */
    public void sendMessage() {
        String text = mInputText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) return;
        mInputText.setText("");
        if (mMessageHandler != null) mMessageHandler.sendMessage(MessageInfoUtil.buildTextMessage(text));
    }
}
