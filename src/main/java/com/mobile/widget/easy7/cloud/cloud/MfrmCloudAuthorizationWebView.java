/*
 * Builds its whole screen in code: a title, an account field, a code field and a confirm button
 * stacked vertically. On confirm both fields are trimmed before checking. An empty field ends the
 * screen as cancelled; otherwise the trimmed values are sent back together with the type this
 * screen was opened with.
 */
package com.mobile.widget.easy7.cloud.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 云存储账号授权：输入账号与授权码，确定后以 RESULT_OK 返回 "username"、"code"、"type"
 */
public class MfrmCloudAuthorizationWebView extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1 when the caller sends no "type"; it is only passed back unchanged in the
        // result.
        final int type = getIntent().getIntExtra("type", 1);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels, used for all four sides.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("云存储账号授权");
        title.setTextSize(18);
        final EditText username = new EditText(this);
        username.setHint("账号");
        final EditText code = new EditText(this);
        code.setHint("授权码");
        Button ok = new Button(this);
        ok.setText("确定");
        root.addView(title);
        root.addView(username);
        root.addView(code);
        root.addView(ok);
        setContentView(root);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = username.getText().toString().trim();
                String authCode = code.getText().toString().trim();
                // Input made only of spaces trims to empty and counts as missing.
                if (TextUtils.isEmpty(user) || TextUtils.isEmpty(authCode)) {
                    setResult(RESULT_CANCELED);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("username", user).putExtra("code", authCode).putExtra("type", type));
                }
                finish();
            }
        });
    }
}
