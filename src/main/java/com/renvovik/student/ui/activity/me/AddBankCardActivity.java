/*
 * Shows the add-bank-card screen and leads on to the card-details form. A click on the add button,
 * the only view given a listener here, opens EditBankCardActivity.
 */
package com.renvovik.student.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.cardview.widget.CardView;

import com.hjq.bar.TitleBar;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;

public class AddBankCardActivity extends MyActivity {

    /**
     * Entry point used by WalletActivity's add-card tile; the intent carries no extras.
     */
    public static void toNextActivity(Context context) {
        Intent intent = new Intent(context, AddBankCardActivity.class);
        context.startActivity(intent);
    }

    private TitleBar titleBar;
    private EditText editText;
    private CardView btnAddBank;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bankcard;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);
        editText = findViewById(R.id.editText);
        btnAddBank = findViewById(R.id.btn_add_bank);
        // The activity itself is the listener, so clicks arrive in onClick below and are
        // dispatched by view id.
        btnAddBank.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_add_bank:
                EditBankCardActivity.toNextActivity(this);

                break;
        }
    }
}
