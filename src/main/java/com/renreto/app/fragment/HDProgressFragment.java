/*
 * Dialog fragment that shows a progress message, passed in through its arguments, over a
 * transparent window background.
 */
package com.renreto.app.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renreto.app.R;

public class HDProgressFragment extends DialogFragment {
    TextView messageView;
    private Handler handler = new ProgressMessageHandler(this);



    /**
     * Keeping the message in the arguments bundle lets a recreated dialog read it again in
     * onCreateView.
     */
    static HDProgressFragment newInstance(String message) {
        HDProgressFragment fragment = new HDProgressFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, because the dialog window hosts the returned view.
        View rootView = inflater.inflate(R.layout.fragment_compress_dialog,
                null, false);
        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (rootView != null) {
            messageView = (TextView) rootView
                    .findViewById(R.id.message_TextView);
            // Arguments must be set, as newInstance does; the default constructor alone leaves
            // them null.
            String message = getArguments().getString("message");
            messageView.setText(message);

            return rootView;

        }

        return null;
    }



}
