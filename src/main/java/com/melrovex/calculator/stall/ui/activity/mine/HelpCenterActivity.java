/*
 * Shows the help problem list, loaded once when the screen is created. requestProblems sends the
 * request through RequestHelper, and onNext checks the status. On 200 it finds the RecyclerView,
 * builds a HelpAdapter over the returned list and attaches a vertical LinearLayoutManager. On any
 * other status it shows the error message and sets up no list.
 */
package com.melrovex.calculator.stall.ui.activity.mine;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.BaseActivity;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.ProblemBean;
import com.melrovex.calculator.stall.network.Response;

import app.help.HelpAdapter;
import app.message.MessageLogger;
import app.net.api.BaseObserver;
import app.request.RequestHelper;
import app.share.ActivityNavigator;

import java.util.List;

public class HelpCenterActivity extends BaseActivity {
    /**
     * This and the other list fields are set only in onNext, so they stay null until a successful
     * response arrives.
     */
    public List<ProblemBean.ListBean> problemList;
    public RecyclerView recyclerView;

    /**
     * Opens the screen through ActivityNavigator with no extras.
     */
    public static void start(Context activity) {
        ActivityNavigator.start(activity, HelpCenterActivity.class, false, null);
    }
    public HelpAdapter adapter;
    public LinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center_ui);
        setTitle("帮助中心");

        // The list is requested only here, once per creation; there is no refresh or paging.
        requestProblems();

    }

    public final void requestProblems(){

        RequestHelper.INSTANCE.request(App.Companion.getXtmService().getProblem(), new BaseObserver<ProblemBean>(this, false , false) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Response<ProblemBean> t) {
                super.onNext(t);
                if (t.Status != 200) {
                    // Returning here skips all view setup, so the RecyclerView gets no adapter
                    // when the status is not 200.
                    MessageLogger.INSTANCE.show(t.ErrorMsg);
                    return;
                }
                problemList = t.Result.getList();
                // The view lookup and adapter setup happen only after data arrives, so each
                // successful response builds a new adapter and layout manager.
                recyclerView = findViewById(R.id.rc_help);
                adapter = new HelpAdapter(problemList, HelpCenterActivity.this);
                layoutManager = new LinearLayoutManager(HelpCenterActivity.this);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
    }, 0L);



    }

}
