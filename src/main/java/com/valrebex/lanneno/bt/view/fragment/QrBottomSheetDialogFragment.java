/*
 * Bottom sheet that offers an exit-issue action for one token. The token and a text argument come
 * from the fragment arguments in onCreate, Butter Knife binds the single action view in
 * onCreateView, and tapping it passes the token to the host's BottomSheetListener and closes the
 * sheet. The host must implement that interface or attaching fails.
 */
package com.valrebex.lanneno.bt.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrebex.lanneno.dl.model.Tokens;
import com.lanneno.R;

public class QrBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Read from the "string" argument but not used anywhere else in this class.
     */
    String argText;
    private View rootView;
    BottomSheetListener listener;
    private Tokens token;
    @BindView(R.id.tvexitissues)
    public TextView tvExitIssues;

    /**
     * Acts only while the sheet is visible and a host listener is set; the sheet closes after the
     * host is notified.
     */
    @OnClick({R.id.tvexitissues})
    public void onExitIssueClick()
    {
        if (isVisible()&&listener!=null)
        {
            Log.e("astrix","onExitIssueClick");
            listener.onExitIssueConfirmed(token);
            dismiss();}
     }

    /**
     * Implemented by the host activity to act on the confirmed token.
     */
    public interface BottomSheetListener {
        void onExitIssueConfirmed(Tokens token);
    }

    /**
     * Assumes arguments were set; the "token" entry may be absent, in which case null is passed to
     * the host.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        argText = getArguments().getString("string");
        this.token = getArguments().getParcelable("token");



    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bottom_sheet_modal,
                container, false);
        ButterKnife.bind(this,rootView);



        return rootView;
    }

    /**
     * Both attach overloads apply the same host check, so the listener is set whichever one the
     * framework calls.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof BottomSheetListener)) {
            throw new RuntimeException(context.toString() + " must implement BottomSheetListener");
        } else {
            listener = (BottomSheetListener) context;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof BottomSheetListener)) {
            throw new RuntimeException(activity.toString() + " must implement BottomSheetListener");
        } else {
            listener = (BottomSheetListener) activity;
        }

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }
}
