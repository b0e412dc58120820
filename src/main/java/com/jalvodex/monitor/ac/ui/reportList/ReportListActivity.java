/*
 * Lists reports from ReportListViewModel, with buttons to go back, refresh and start a new report.
 * Opening the screen and pressing refresh both ask the repository to reload report types and
 * groups, then the report list. The observed LiveData feeds the adapter and toggles the no-data
 * label. Tapping PDF or Excel opens the local file, with a download callback as fallback. onStart
 * and onStop adjust the shared ReportListForeground counter, so isForeground is true while an
 * instance is started.
 */
package com.jalvodex.monitor.ac.ui.reportList;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.ac.repository.db.entity.ReportWithType;
import com.jalvodex.monitor.ac.repository.db.model.report.DataType;
import com.jalvodex.monitor.ac.ui.activity.BaseAppActivity;
import com.jalvodex.monitor.ac.ui.reportNew.ReportNewActivity;
import com.jalvodex.monitor.ac.util.FileUtil;
import com.jalvodex.monitor.ac.worker.WorkManagerHelper;
import com.jalvodex.monitor.databinding.ActivityReportListBinding;
import com.jalvodex.monitor.view.DividerItemDecoration;

public class ReportListActivity extends BaseAppActivity {

    private ActivityReportListBinding binding;
    private ReportListAdapter reportListAdapter;
    private ReportListViewModel viewModel;
    /**
     * This is a field initializer, so the listener already exists when initUi hands it to the
     * adapter.
     */
    private ReportListAdapter.ReportListener reportListener = this::openReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityReportListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initUi must run before subscribeUi because the observer submits to reportListAdapter,
        // which initUi creates. In the other order, the first emission would reach a null adapter.
        initUi();
        viewModel = new ViewModelProvider(this).get(ReportListViewModel.class);
        subscribeUi();

        updateReportList();
    }

    private void initUi() {
        binding.back.setOnClickListener(view -> finish());

        binding.update.setOnClickListener(view -> updateReportList());

        // The request code must match the case in onActivityResult.
        binding.fabNewReport.setOnClickListener(view -> startActivityForResult(new Intent(this, ReportNewActivity.class), ReportNewActivity.REQUEST_CODE_NEW_REPORT));

        reportListAdapter = new ReportListAdapter(this, reportListener);
        binding.rvReport.setAdapter(reportListAdapter);
        binding.rvReport.addItemDecoration(new DividerItemDecoration(this));
        // Scrolling down (positive dy) hides the add button and scrolling up shows it again, while
        // dy of zero changes nothing. The visibility checks avoid repeating hide or show when the
        // button is already in that state.
        binding.rvReport.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && binding.fabNewReport.getVisibility() == View.VISIBLE) {
                    binding.fabNewReport.hide();
                } else if (dy < 0 && binding.fabNewReport.getVisibility() != View.VISIBLE) {
                    binding.fabNewReport.show();
                }
            }
        });
    }

    private void subscribeUi() {
        viewModel.getReportWithTypeListLiveData().observe(this, reportWithTypeList -> {
            reportListAdapter.submitList(reportWithTypeList);
            // Both a null list and an empty list show the no-data label.
            if (reportWithTypeList == null || reportWithTypeList.isEmpty())
                binding.noData.setVisibility(View.VISIBLE);
            else
                binding.noData.setVisibility(View.GONE);
        });
    }

    private void openReport(ReportWithType report, DataType dataType){
        // The third argument is a callback handed to FileUtil. When it runs, it starts a download
        // of this report in the chosen format and shows the internet-error toast if
        // WorkManagerHelper returns false.
        FileUtil.openFile(getApplicationContext(),
                FileUtil.getPathFromName(report.getFileName(dataType), getApplicationContext()),
                () -> {
                    if (!WorkManagerHelper.startFileDownload(getApplicationContext(), report, dataType))
                        showErrorMessage(getString(R.string.toast_internet_error));
                }
        );
    }

    private void updateReportList() {
        // Types and groups are requested before the list. Both methods return nothing, and their
        // results reach the screen only through the LiveData observed in subscribeUi.
        viewModel.updateReportsTypeAndGroup();
        viewModel.updateReportsList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled new-report screen leaves the scroll position alone. Any other result for
        // that request scrolls back to position 0.
        if (resultCode == RESULT_CANCELED) return;

        switch (requestCode) {
            case ReportNewActivity.REQUEST_CODE_NEW_REPORT:
                binding.rvReport.scrollToPosition(0);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the stop in onStop, this keeps the count above zero while a report-list
        // screen is started. Overlapping instances each add one.
        ReportListForeground.getInstance().start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ReportListForeground.getInstance().stop();
    }
}
