/*
 * Lists the saved projects from ProjectManager and lets the user open, rename or delete one.
 * onCreate wires the toolbar and a vertical list with dividers. refreshList then loads the
 * projects and toggles between the list and the empty-state text, and every later change reloads
 * through it. Delete and rename go through dialogs that call ProjectManager. Tapping a row stores
 * its projectId as project_id in this activity's intent, sets resultSet and goes back.
 */
package com.talvono.neobotschool.project;

import app.core.DensityUtil;
import app.core.DialogUtils;
import app.core.util.ProjectManager;
import app.core.BaseActivity;
import app.core.ProjectItemView;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.talvono.neobotschool.R;
import com.talvono.neobotschool.bean.ProjectBean;

import java.io.IOException;
import java.util.ArrayList;

public class ProjectListActivity extends BaseActivity {
	@SuppressWarnings("unused")
	private final String TAG = ProjectListActivity.class.getSimpleName();

	MaterialToolbar toolbar;
	TextView emptyView;
	RecyclerView recyclerView;

	/**
	 * Replaced as a whole by refreshList; null until the first call at the end of onCreate.
	 */
	ArrayList<ProjectBean> projects;

	private void navigateBack(View v) {
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.project_list);

		toolbar = findViewById(R.id.toolbar);
		toolbar.setNavigationOnClickListener(v -> {
			navigateBack(v);
		});

		recyclerView = findViewById(R.id.rv);
		emptyView = findViewById(R.id.tv_nodata);
		recyclerView.setHasFixedSize(true);

		getResources().getInteger(R.integer.example_grid_columes);

		LinearLayoutManager layoutMgr =
				new LinearLayoutManager(getApplicationContext());
		layoutMgr.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutMgr);

		DividerItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(),
				layoutMgr.getOrientation());
		recyclerView.addItemDecoration(itemDecoration);

		// The adapter must be attached before refreshList, which calls notifyDataSetChanged on
		// recyclerView.getAdapter().
		recyclerView.setAdapter(new ProjectAdapter());

		refreshList();
	}

	void confirmDelete(ProjectBean p) {
		MaterialAlertDialogBuilder dialog = DialogUtils.createBuilder(this,
				getString(R.string.project_title_delete_project),
				getString(R.string.project_confirm_delete_project, p.projectName));
		// Only the positive button deletes; cancel has no listener, so it just closes the dialog.
		dialog.setPositiveButton(R.string.common_word_delete, (d, w) -> {
			deleteProject(p, d, w);
		});
		dialog.setNegativeButton(R.string.common_word_cancel, null);
		dialog.show();
	}

	private void deleteProject(ProjectBean p, DialogInterface dialog, int which) {
		// The list is reloaded from ProjectManager afterwards instead of removing the row locally.
		ProjectManager.getInstance().deleteProject(getApplicationContext(), p);
		refreshList();
	}

	void showRenameDialog(ProjectBean p) {
		View v = DensityUtil.inflate(this, R.layout.item_input);
		MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this);
		TextInputEditText fileName = v.findViewById(R.id.tie_file_name);
		fileName.setHint(R.string.project_hint_name);
		// The field is prefilled from getProjectName(context), while renameProject compares the
		// edited text against the projectName field.
		fileName.setText(p.getProjectName(getApplicationContext()));
		dialog.setView(v);
		dialog.setPositiveButton(R.string.common_word_edit, (d, w) -> {
			renameProject(fileName, p, d, w);
		});
		dialog.setNegativeButton(R.string.common_word_cancel, null);
		AlertDialog dlgRename = dialog.create();
		dlgRename.show();
		// Fires only on later edits, so the prefilled name leaves the Edit button enabled; text
		// that trims to empty, such as three spaces, disables it.
		fileName.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				dlgRename.getButton(AlertDialog.BUTTON_POSITIVE)
						.setEnabled(s.toString().trim().length() > 0);
			}

		});
	}

	private void renameProject(TextInputEditText fileName, ProjectBean p,
			DialogInterface dialog, int which) {
		// Trimmed, so leading or trailing spaces never become part of the saved name.
		String name = fileName.getText().toString().trim();
		// TextUtils.equals also accepts null, so a null stored name counts as changed.
		if (TextUtils.equals(p.projectName, name)) {
			// no change
			return;
		}
		// The bean is renamed before saving. If saveProject throws, the failure is shown and the
		// list is reloaded with the stored names.
		p.projectName = name;
		try {
			ProjectManager.getInstance().saveProject(p);
			Toast.makeText(this, R.string.common_msg_saved,
					Toast.LENGTH_SHORT).show();
			refreshList();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.common_msg_saved_fail, Toast.LENGTH_SHORT).show();
			refreshList();
		}
	}

	void refreshList() {
		projects = ProjectManager.getInstance().getProjectList(getApplicationContext());
		// notifyDataSetChanged rebinds every row, since the whole list object was swapped.
		recyclerView.getAdapter().notifyDataSetChanged();
		// When the list is empty, the RecyclerView is removed from layout with GONE and the
		// tv_nodata text is shown instead.
		if (projects.isEmpty()) {
			recyclerView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	class ProjectAdapter extends RecyclerView.Adapter {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ProjectViewHolder(new ProjectItemView(parent.getContext()));
		}

		@Override
		public int getItemCount() {
			return projects.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
			// Every holder is a ProjectViewHolder, because onCreateViewHolder creates only that
			// type.
			ProjectViewHolder h = (ProjectViewHolder)holder;
			ProjectBean p = projects.get(i);
			h.itemView.tvName.setText(p.projectName);
			h.itemView.tvVersion.setText(p.getVersionName(getApplicationContext()));
		}

		class ProjectViewHolder extends RecyclerView.ViewHolder {

			/**
			 * Hides ViewHolder.itemView with the same view typed as ProjectItemView, giving direct
			 * access to its fields.
			 */
			ProjectItemView itemView;

			public ProjectViewHolder(View v) {
				super(v);
				itemView = (ProjectItemView)v;
				v.setOnClickListener(view -> onItemClick(view));
				itemView.btnEdit
						.setOnClickListener(view -> onEditClick(view));
				itemView.btnDelete.setOnClickListener(
						view -> onDeleteClick(view));
			}

			private void onItemClick(View v) {
				// getLayoutPosition indexes projects, which only changes in refreshList, and
				// refreshList rebinds all rows.
				int pos = getLayoutPosition();
				ProjectBean p = projects.get(pos);
				getIntent().putExtra("project_id", p.projectId);
				resultSet = true;
				onBackPressed();
			}

			private void onEditClick(View v) {
				int pos = getLayoutPosition();
				ProjectBean p = projects.get(pos);
				showRenameDialog(p);
			}

			private void onDeleteClick(View v) {
				int pos = getLayoutPosition();
				ProjectBean p = projects.get(pos);
				confirmDelete(p);
			}

		}

	}

}
