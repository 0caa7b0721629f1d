/*
 * Handles a tap on a finance calendar row. A logged-in user gets the row's FinaceCalaBody passed
 * as the "FncalCalenBody" extra to FncalCalenDetailActivity. A logged-out user sees a login prompt
 * and is sent to LoginMainActivity.
 */
package com.belbeto.activity.quotation;

import android.content.Intent;
import android.view.View;

import com.belbeto.activity.my.LoginMainActivity;
import com.belbeto.body.quotation.res.FinaceCalaBody;
import com.belbeto.widget.LoginState;
import com.belbeto.widget.tools.ToolUtils;

class CalendarClickListener implements View.OnClickListener {

    final FinanceCalendarView.FinanceAdapter owner;
    final FinaceCalaBody body;

    CalendarClickListener(FinanceCalendarView.FinanceAdapter owner, FinaceCalaBody body) {
        this.owner = owner;
        this.body = body;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The login flag is read at tap time, so a row bound before login opens the detail screen
        // once the user has logged in.
        if(LoginState.loggedIn){
            intent.setClass(owner.calendar.activity, FncalCalenDetailActivity.class);
            intent.putExtra("FncalCalenBody", body);
            owner.calendar.activity.startActivity(intent);
        }else{
            ToolUtils.showToast(owner.calendar.activity, "请先登录您的账号");
            intent.setClass(owner.calendar.activity, LoginMainActivity.class);
            // The result for request code 3 goes to the hosting activity's onActivityResult, not
            // to this listener.
            owner.calendar.activity.startActivityForResult(intent,3);
        }
    }
}
