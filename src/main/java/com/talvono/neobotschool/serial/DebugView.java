/*
 * Shows a closable on-screen log panel: text lines passed to appendLog go into one list that the
 * inner adapter reads directly, so every change to the list is followed by an adapter
 * notification. Lines are accepted only while the panel is visible and are otherwise discarded.
 * Closing hides the panel without emptying it, and the clear button empties the list and redraws
 * all rows.
 */
package com.talvono.neobotschool.serial;

import app.core.DensityUtil;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvono.neobotschool.R;

import java.util.ArrayList;

public class DebugView extends RelativeLayout {

    RecyclerView logList;
    /**
     * Backing list read by LogAdapter by position; any change to it must be followed by an adapter
     * notify call, or the shown row count goes stale.
     */
    ArrayList<String> logLines;

    public DebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The layout must be inflated first, because the findViewById calls below look up views it
        // creates.
        DensityUtil.inflateLayout(context, this, R.layout.debug_view);

        findViewById(R.id.btn_close).setOnClickListener(v -> onCloseClicked(v));
        findViewById(R.id.btn_clear).setOnClickListener(v -> onClearClicked(v));
        logList = findViewById(R.id.rv);
        logLines = new ArrayList<>();
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        logList.setLayoutManager(llm);
        logList.setAdapter(new LogAdapter());
    }

    private void onCloseClicked(View view) {
        this.setVisibility(View.GONE);
    }
    private void onClearClicked(View view) {
        logLines.clear();
        logList.getAdapter().notifyDataSetChanged();
    }

    public void appendLog(String line) {
        // A line appended while the panel is hidden, such as GONE after close, is dropped rather
        // than buffered for later display.
        if (this.getVisibility() == View.VISIBLE) {
            logLines.add(line);
            // The new row's index is the size minus one after the add, so the third line gives
            // position 2. That position is both notified and scrolled to, keeping the newest line
            // in view.
            logList.getAdapter().notifyItemInserted(logLines.size() - 1);
            logList.smoothScrollToPosition(logLines.size() - 1);
        }
    }

    class LogAdapter extends RecyclerView.Adapter<LogAdapter.LogViewHolder> {

        class LogViewHolder extends RecyclerView.ViewHolder {
            public LogViewHolder(@NonNull View itemView) {
                super(itemView);
                logText = itemView.findViewById(R.id.tv_log);
            }
            TextView logText;
        }

        @Override
        public int getItemCount() {
            return logLines.size();
        }

        @Override
        public void onBindViewHolder(@NonNull LogViewHolder holder, int position) {
            String msg;
            msg = logLines.get(position);
            // Both colours are resolved from resources on every bind.
            int grey08Color = ContextCompat.getColor(getContext(), R.color.scolor_grey_08);
            int grey50Color = ContextCompat.getColor(getContext(), R.color.scolor_grey_50);

            Spannable spanText = new SpannableStringBuilder(msg);
            // A line shorter than 12 characters is coloured only as far as it goes.
            spanText.setSpan(new ForegroundColorSpan(grey08Color), Math.min(3, msg.length()), Math.min(12, msg.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	// colors characters 3 to 11 of the line
            holder.logText.setText(spanText);
            // lines starting with "T" keep a transparent background
            if (msg.startsWith("T")) {
                holder.logText.setBackgroundColor(Color.TRANSPARENT);
            }
            else {
                holder.logText.setBackgroundColor(grey50Color);
            }
        }

        @NonNull
        @Override
        public LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log, parent, false);
            return new LogViewHolder(view);
        }
    }
}
