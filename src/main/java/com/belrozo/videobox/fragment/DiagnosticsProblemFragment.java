/*
 * Shows a list of problem reasons for one feature and returns the reason the user picked. show
 * puts the feature and a first reason type into the arguments and opens this fragment through
 * SimpleActivity. onCreateView reads them and queries the common app for that feature's feedback
 * issues. It keeps only the types that have an entry in reasonTextIds and gives them to
 * IssueAdapter with the current reason preselected. Choosing or clearing a row updates reasonType
 * through the adapter callback. The on-screen Back button and the system Back key both return it.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.ZmPTApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import us.zoom.libtools.utils.ZmDeviceUtils;
import us.zoom.proguard.KeyboardUtils;
import us.zoom.uicommon.fragment.BaseDialogFragment;
import us.zoom.videomeetings.R;

public class DiagnosticsProblemFragment extends BaseDialogFragment
    implements View.OnClickListener, SimpleActivity.FragmentInputListener {

  /**
   * One pair of keys is used for the launch arguments, the saved state and the result extras.
   */
  private static final String FEATURE_KEY = "State_Feature";
  private static final String REASON_TYPE_KEY = "State_Reason_Type";

  /**
   * A value of -1 means no feature or no reason is chosen. reasonType also goes back to -1 when
   * the user clears a row.
   */
  private int feature = -1;
  private int reasonType = -1;
  private IssueAdapter issueAdapter;
  private Button backButton;
  @Nullable
  private RecyclerView issueList;
  private TextView tipView;

  // feedback issue type -> option text
  private Map<Integer, Integer> reasonTextIds = new HashMap<Integer, Integer>() {
    {
      put(30, R.string.zm_sip_send_log_opt_audio_101987);
      put(31, R.string.zm_sip_send_log_opt_video_114606);
      put(32, R.string.zm_sip_send_log_opt_screen_sharing_114606);
      put(33, R.string.zm_sip_send_log_opt_record_114606);
      put(34, R.string.zm_sip_send_log_opt_register_101987);
      put(35, R.string.zm_sip_send_log_opt_calling_101987);
      put(36, R.string.zm_sip_send_log_opt_message_114606);
      put(37, R.string.zm_sip_send_log_opt_contacts_114606);
      put(38, R.string.zm_sip_send_log_opt_fileTransfer_114606);
      put(39, R.string.zm_sip_send_log_opt_join_meeting_154762);
      put(40, R.string.zm_report_problem_opt_meeting_audio);
      put(41, R.string.zm_report_problem_opt_contact_center_708262);
      put(42, R.string.zm_sip_send_log_opt_in_meeting_491022);
      put(43, R.string.zm_sip_send_log_opt_out_of_meeting_491022);
      put(44, R.string.zm_sip_send_log_opt_in_meeting_491022);
      put(45, R.string.zm_sip_send_log_opt_out_of_meeting_491022);
      put(46, R.string.zm_sip_send_log_opt_in_meeting_491022);
      put(47, R.string.zm_sip_send_log_opt_out_of_meeting_491022);
      put(48, R.string.zm_sip_send_log_opt_others_101987);
    }
  };

  public DiagnosticsProblemFragment() {
    super();
  }

  public static void show(@Nullable Fragment parentFragment, int requestCode, int feature, int type) {
    // With a null parent, nothing is opened.
    if (parentFragment == null) {
      return;
    }

    Bundle args = new Bundle();
    args.putInt(FEATURE_KEY, feature);
    args.putInt(REASON_TYPE_KEY, type);

    SimpleActivity.show(
        parentFragment,
        DiagnosticsProblemFragment.class.getName(),
        args,
        requestCode,
        3,
        false,
        0
    );
  }

  private void onViewReady() {
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The view is inflated with no parent, so layout params that a container would supply are not
    // applied to its root.
    View view = inflater.inflate(R.layout.zm_sip_diagnostics_problem, null);
    Bundle args = getArguments();
    if (args != null) {

      // Without arguments, or without a key, the field keeps -1.
      feature = args.getInt(FEATURE_KEY, -1);
      reasonType = args.getInt(REASON_TYPE_KEY, -1);
    }
    backButton = view.findViewById(R.id.btnBack);
    issueList = view.findViewById(R.id.list_problem_issue);
    backButton.setOnClickListener(this);
    tipView = view.findViewById(R.id.zm_problem_tip_view);
    tipView.setText(Html.fromHtml(getString(R.string.zm_report_problem_what_problem_title_708262)));

    // This is read after the arguments, so a saved choice replaces the value from show. For
    // example, reasonType 35 picked before a rotation replaces the initial -1.
    if (savedInstanceState != null) {
      reasonType = savedInstanceState.getInt(REASON_TYPE_KEY);
      feature = savedInstanceState.getInt(FEATURE_KEY);
    }
    // Without a context no list is built, and the fields keep the values read above.
    if (getContext() != null) {
      DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
      dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.zm_divider_line_decoration));

      issueAdapter = new IssueAdapter(new IssueAdapter.OnIssueSelectedListener() {
        @Override
        public void onIssueSelected(boolean selected, int reasonType) {
          // The parameter hides the field, which is why the field is reached through
          // DiagnosticsProblemFragment.this. Clearing a row sets it to -1.
          DiagnosticsProblemFragment.this.reasonType = selected ? reasonType : -1;
        }
      });

      if (issueList != null) {
        issueList.addItemDecoration(dividerItemDecoration);
        issueList.setAdapter(issueAdapter);
        issueList.setLayoutManager(new LinearLayoutManager(getContext()));
      }

      PTAppProtos.FeedbackIssuesProto issueProto = ZmPTApp.getInstance().getCommonApp().queryFeedbackIssues();
      // containsIssues is checked first because getIssuesOrThrow throws when the key is missing.
      if (issueProto != null && issueProto.containsIssues(feature)) {
        PTAppProtos.FeedbackTypeList issue = issueProto.getIssuesOrThrow(feature);
        ArrayList<ZMReportIssueMapping> reportIssues = new ArrayList<>();
        if (issue != null && issue.getFeedbackTypeListCount() > 0) {
          for (PTAppProtos.FeedbackIssueType type : issue.getFeedbackTypeListList()) {
            // For native types 30, 99 and 48, only 30 and 48 have text, so two rows are built in
            // the native list's order.
            if (reasonTextIds.containsKey(type.getType())) {
              reportIssues.add(new ZMReportIssueMapping(type.getType(),
                  reasonTextIds.get(type.getType())));
            }
          }
          // This runs only for a non-empty native list. An empty list leaves the adapter unfilled.
          issueAdapter.setIssues(reportIssues, reasonType);
        }
      }
    }
    // On tablets the title bar is white and the back text uses the primary text color.
    if (ZmDeviceUtils.isTabletNew(
        VideoBoxApplication.getNonNullInstance())) {
      View titleBar = view.findViewById(R.id.panelTitleBar);
      titleBar.setBackgroundColor(getResources().getColor(R.color.zm_white));
      backButton.setTextColor(getResources().getColor(R.color.zm_v2_txt_primary));
    }
    onViewReady();
    return view;
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    // Both fields are saved for onCreateView to restore. It reads them with no default, so a
    // missing key there would give 0, not -1.
    outState.putInt(REASON_TYPE_KEY, reasonType);
    outState.putInt(FEATURE_KEY, feature);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.btnBack) {
      finishWithResult();
    }
  }

  private void finishWithResult() {
    KeyboardUtils.hideSoftKeyboard(getActivity(), getView());
    Intent result = new Intent();
    // If no row is selected this is -1, so the caller gets -1 for no choice.
    result.putExtra(REASON_TYPE_KEY, reasonType);
    finishFragment(Activity.RESULT_OK, result);
    if (ZmDeviceUtils.isTabletNew(
        VideoBoxApplication.getNonNullInstance())) {
      // On tablets the result is also sent as a copy of the launch arguments with reasonType
      // overwritten, so the receiver still sees the feature.
      Bundle tabletResult = new Bundle(getArguments());
      tabletResult.putInt(REASON_TYPE_KEY, reasonType);
      setTabletFragmentResult(tabletResult);
    }
  }

  @Override
  public boolean onBackPressed() {
    // The system Back key sends the chosen reason too, as the on-screen Back button does.
    finishWithResult();
    // Returning true reports that this fragment has handled the Back key.
    return true;
  }

  @Override
  public boolean onSearchRequested() {
    return false;
  }

  @Override
  public boolean onTipLayerTouched() {
    return false;
  }

  @Override
  public void onKeyboardOpen() {

  }

  @Override
  public void onKeyboardClosed() {

  }

}
