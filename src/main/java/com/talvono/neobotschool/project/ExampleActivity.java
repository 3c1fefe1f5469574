/*
 * Shows a grid of examples for the kind picked by the int extra ex_type, and returns the one the
 * user taps. onCreate picks the toolbar title and the CourseCatalog list from that value, then
 * attaches ExampleAdapter, whose holders read the shared items list and exampleType. Each entry is
 * a HashMap read through MapUtils by ex_ keys. A tap stores the entry's ex_id as example_id in
 * this activity's intent, sets resultSet and goes back.
 */
package com.talvono.neobotschool.project;

import app.core.CourseCatalog;
import app.core.BaseActivity;
import app.core.MapUtils;
import app.core.ExampleCardView;
import app.core.UriKey;
import app.core.ExampleRowView;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.MaterialToolbar;
import com.talvono.neobotschool.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ExampleActivity extends BaseActivity {
	@SuppressWarnings("unused")
	private final String TAG = ExampleActivity.class.getSimpleName();

	MaterialToolbar toolbar;
	RecyclerView recyclerView;

	ArrayList items;
	int exampleType = 0;

	private void navigateBack(View v) {
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.example);

		toolbar = findViewById(R.id.toolbar);
		// A missing extra gives 0. Values 0, 1 and 3 pick their own list, while 2 and any other
		// value fall to the last branch.
		exampleType = getIntent().getIntExtra("ex_type", 0);
		if (exampleType == 0) {
			toolbar.setTitle(R.string.project_menu_example);
			items = CourseCatalog.exerciseList(getApplicationContext());
		} else if (exampleType == 1) {
			toolbar.setTitle(R.string.project_menu_neosoco);
			items = CourseCatalog.socoList(getApplicationContext());
		} else if (exampleType == 3) {
			toolbar.setTitle(R.string.project_menu_thinkcar);
			items = CourseCatalog.thinkcarList(getApplicationContext());
		} else {
			toolbar.setTitle(R.string.project_menu_neobot_d);
			items = CourseCatalog.neobotDeviceList(getApplicationContext());
		}

		toolbar.setNavigationOnClickListener(v -> {
			navigateBack(v);
		});

		recyclerView = findViewById(R.id.rv);
		recyclerView.setHasFixedSize(true);

		// The column count is read from an integer resource rather than fixed in code.
		int col = getResources().getInteger(R.integer.example_grid_columes);

		GridLayoutManager layoutManager =
				new GridLayoutManager(getApplicationContext(), col);
		recyclerView.setLayoutManager(layoutManager);

		// items is filled above before the adapter is attached, so getItemCount has a list to
		// read.
		recyclerView.setAdapter(new ExampleAdapter());
	}

	class ExampleAdapter extends RecyclerView.Adapter {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Types 2 and 3 use the compact row layout
			if (exampleType == 2
				|| exampleType == 3) {
				return new CompactViewHolder(new ExampleRowView(parent.getContext()));
			}

			// Every other type, including 0 and 1, uses the card layout.
			return new CardViewHolder(new ExampleCardView(parent.getContext()));
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
			// Each entry must be a HashMap; otherwise the cast throws ClassCastException.
			HashMap example = (HashMap)items.get(i);
			if (holder instanceof CardViewHolder) {
				bindCard((CardViewHolder)holder, example);
			} else if (holder instanceof CompactViewHolder) {
				bindCompact((CompactViewHolder)holder, example);
			}
		}

		private void bindCard(CardViewHolder holder, HashMap example) {
			// For type 1, vendor and program number are hidden but keep their space, since
			// INVISIBLE views still take part in layout. The type is fixed for the activity, so
			// recycled cards never need these views made visible again.
			if (exampleType == 1) {
				holder.cardView.tvVendor.setVisibility(View.INVISIBLE);
				holder.cardView.tvProgramNo.setVisibility(View.INVISIBLE);
			}
			holder.cardView.tvTitle.setText(MapUtils.getString(example, "ex_title"));
			holder.cardView.tvDesc.setText(MapUtils.getString(example, "ex_desc"));
			holder.cardView.tvVendor.setText(MapUtils.getString(example, "ex_vendor"));
			holder.cardView.tvProgramNo.setText(MapUtils.getString(example, "ex_program_no"));
			// A cover is loaded only for a positive resource id; otherwise a reused card's cover is
			// cleared. The Glide signature is keyed by program number, so each program gets its own
			// cache entry.
			if (MapUtils.getInt(example, "ex_res_cover") > 0) {
				Glide.with(getApplicationContext())
						.load(MapUtils.getInt(example, "ex_res_cover"))
						.signature(new UriKey(MapUtils.getString(example, "ex_program_no")))
						.into(holder.cardView.ivCover);
			} else {
				Glide.with(getApplicationContext()).clear(holder.cardView.ivCover);
			}
		}

		private void bindCompact(CompactViewHolder holder, HashMap example) {
			holder.rowView.tvTitle.setText(MapUtils.getString(example, "ex_title"));
		}

		class CardViewHolder extends RecyclerView.ViewHolder {

			ExampleCardView cardView;

			public CardViewHolder(View view) {
				super(view);
				cardView = (ExampleCardView)view;
				view.setOnClickListener(v -> onCardClick(v));
				cardView.btnSelect.setOnClickListener(v -> onSelectClick(v));
			}

			private void onCardClick(View v) {
				// getLayoutPosition indexes items directly, because the list is only assigned in
				// onCreate.
				selectItem(getLayoutPosition());
			}

			private void onSelectClick(View v) {
				selectItem(getLayoutPosition());
			}

			void selectItem(int position) {
				HashMap example = (HashMap)items.get(position);
				int exampleId = MapUtils.getInt(example, "ex_id");
				// The choice is recorded in the activity's own intent, together with the inherited
				// resultSet flag, before onBackPressed closes the screen.
				resultSet = true;
				getIntent().putExtra("example_id", exampleId);
				onBackPressed();
			}

		}

		class CompactViewHolder extends RecyclerView.ViewHolder {

			ExampleRowView rowView;

			public CompactViewHolder(View view) {
				super(view);
				rowView = (ExampleRowView)view;
				view.setOnClickListener(v -> onItemClick(v));
			}

			private void onItemClick(View v) {
				selectItem(getLayoutPosition());
			}

			/**
			 * Same selection path as the card holder, with the same intent extra and flag.
			 */
			void selectItem(int position) {
				HashMap example = (HashMap)items.get(position);
				int exampleId = MapUtils.getInt(example, "ex_id");
				resultSet = true;
				getIntent().putExtra("example_id", exampleId);
				onBackPressed();
			}

		}

	}

}
