/*
 * Shows the card-binding form with bank type and phone inputs and a user-service row. Tapping the
 * bind button, the only view given a click listener, opens BankCardAutherActivity.
 */
package com.renvovik.student.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.hjq.bar.TitleBar;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;

public class EditBankCardActivity extends MyActivity {
    public static void toNextActivity(Context context) {
        Intent intent = new Intent(context, EditBankCardActivity.class);
        context.startActivity(intent);
    }
    private TitleBar titleBar;
    private EditText editBankType;
    private EditText editBankPhone;
    private LinearLayout vUserService;
    private CardView btnBandCard;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_bank_card;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);
        editBankType = findViewById(R.id.edit_bank_type);
        editBankPhone = findViewById(R.id.edit_bank_phone);
        vUserService = findViewById(R.id.v_user_service);
        btnBandCard = findViewById(R.id.btn_band_card);
        // The activity is the listener, and onClick dispatches by view id.
        btnBandCard.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only btn_band_card is handled; it opens BankCardAutherActivity without passing along the
        // entered values.
        switch (v.getId()){

            case R.id.btn_band_card:
                BankCardAutherActivity.toNextActivity(this);
                break;

        }
    }
}
