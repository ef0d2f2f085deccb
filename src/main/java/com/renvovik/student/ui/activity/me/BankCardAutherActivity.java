/*
 * Displays the bank-card authorisation layout, which EditBankCardActivity's bind button opens; it
 * loads no data and sets up no views.
 */
package com.renvovik.student.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;

public class BankCardAutherActivity extends MyActivity {

    public static void toNextActivity(Context context) {
        Intent intent = new Intent(context, BankCardAutherActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card_author;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks received by this activity by view id; a btn_add_bank click opens
        // EditBankCardActivity, and any other id does nothing.
        switch (v.getId()){

            case R.id.btn_add_bank:
                EditBankCardActivity.toNextActivity(this);

                break;
        }
    }
}
