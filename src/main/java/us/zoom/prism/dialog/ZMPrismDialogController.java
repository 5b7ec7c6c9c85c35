/*
 * Builds and runs the body of a Prism dialog from one inflated layout, whose sections are switched
 * on or off by what has been filled in. The controller keeps references to those views; each
 * setter fills one section and then recomputes every section's visibility, so setters may run in
 * any order, before or after installContent. AlertParams holds a builder's choices and replays
 * them into a fresh controller through applyTo, which also wires the list's choice mode, adapter
 * and click handling. Button and list clicks reach their listeners with the controller's dialog.
 */
package us.zoom.prism.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.prism.R;

/**
 * Content of a {@link PrismDialog}: title (or a custom title view), message, custom view, list and
 * up to three buttons, laid out by {@code zm_prism_dialog}. The dialog puts the content in on its
 * first show ({@link #installContent()}); until then the setters only fill the views.
 * A button click hands the dialog and the button to its listener (or sends its Message) and then
 * dismisses the dialog, as a platform alert dialog does.
 */
public class ZMPrismDialogController {

    @NonNull
    private final PrismDialog dialog;
    @NonNull
    private final Context context;
    @NonNull
    private final View contentView;
    @NonNull
    private final ViewGroup titlePanel;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final View scrollView;
    @NonNull
    private final TextView messageView;
    @NonNull
    private final FrameLayout customPanel;
    @NonNull
    private final ListView listView;
    @NonNull
    private final View buttonPanel;
    @NonNull
    private final Button positiveButton;
    @NonNull
    private final Button negativeButton;
    @NonNull
    private final Button neutralButton;

    public ZMPrismDialogController(@NonNull Context context, @NonNull PrismDialog dialog, @NonNull Window window) {
        this.context = context;
        this.dialog = dialog;
        // The controller draws its own title, so the window's title bar is dropped.
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the layout is held by the controller until installContent
        // hands it to the dialog.
        contentView = LayoutInflater.from(context).inflate(R.layout.zm_prism_dialog, null);
        titlePanel = contentView.findViewById(R.id.titlePanel);
        titleView = contentView.findViewById(R.id.alertTitle);
        scrollView = contentView.findViewById(R.id.scrollView);
        messageView = contentView.findViewById(R.id.txtMessage);
        customPanel = contentView.findViewById(R.id.customPanel);
        listView = contentView.findViewById(R.id.listView);
        buttonPanel = contentView.findViewById(R.id.buttonPanel);
        positiveButton = contentView.findViewById(R.id.btnPositive);
        negativeButton = contentView.findViewById(R.id.btnNegative);
        neutralButton = contentView.findViewById(R.id.btnNeutral);
        // With no text each button starts hidden, so a dialog given no buttons shows no button
        // panel.
        setButton(DialogInterface.BUTTON_POSITIVE, null, null, null);
        setButton(DialogInterface.BUTTON_NEGATIVE, null, null, null);
        setButton(DialogInterface.BUTTON_NEUTRAL, null, null, null);
    }

    /**
     * Hands the inflated layout to the dialog and re-runs updatePanels, so the shown sections
     * match every setter call made before it.
     */
    public void installContent() {
        dialog.setContentView(contentView);
        updatePanels();
    }

    @Nullable
    public Button getButton(int whichButton) {
        // Any code other than the three DialogInterface buttons gives null, which setButton takes
        // as a signal to do nothing.
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return positiveButton;
            case DialogInterface.BUTTON_NEGATIVE:
                return negativeButton;
            case DialogInterface.BUTTON_NEUTRAL:
                return neutralButton;
            default:
                return null;
        }
    }

    /**
     * Sets a button's text and what its click does: the listener when there is one, otherwise a
     * copy of {@code message} is sent. A button without text is hidden.
     */
    public void setButton(int whichButton, @Nullable CharSequence text,
                          @Nullable PrismDialogInterface.OnButtonClickListener listener, @Nullable Message message) {
        Button button = getButton(whichButton);
        if (button == null) {
            return;
        }
        button.setText(text);
        // TextUtils.isEmpty treats both null and an empty string as no text, so either one hides
        // the button.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // Each call replaces the click listener, capturing this call's listener and message; a
        // later setButton for the same button wins.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(dialog, whichButton);
            } else if (message != null) {
                // A copy is sent so the stored message is never itself queued, and each click can
                // send it again.
                Message.obtain(message).sendToTarget();
            }
            // Dismiss follows every click, whether a listener ran, a message was sent or neither
            // was set.
            dialog.dismiss();
        });
        // Re-run so the button panel appears once any button has text, or hides when the last one
        // loses it.
        updatePanels();
    }

    public void setTitle(@Nullable CharSequence title) {
        titleView.setText(title);
        updatePanels();
    }

    public void setCustomTitle(@Nullable View customTitleView) {
        // The panel holds one title at a time: a null view puts the built-in titleView back, and
        // updatePanels then shows the panel only if that view has text.
        titlePanel.removeAllViews();
        titlePanel.addView(customTitleView != null ? customTitleView : titleView);
        updatePanels();
    }

    public void setMessage(@Nullable CharSequence message) {
        messageView.setText(message);
        updatePanels();
    }

    public void setView(@Nullable View view) {
        // Clears the previous custom view first, so a second call replaces it; null just empties
        // and hides the panel.
        customPanel.removeAllViews();
        if (view != null) {
            customPanel.addView(view);
        }
        updatePanels();
    }

    public void setView(@LayoutRes int layoutResId) {
        customPanel.removeAllViews();
        // Inflated straight into customPanel as parent, so the layout's own layout parameters take
        // effect against the panel.
        LayoutInflater.from(context).inflate(layoutResId, customPanel, true);
        updatePanels();
    }

    @NonNull
    public ListView getListView() {
        return listView;
    }

    /** Shows the list with {@code adapter}; null hides it. */
    public void setAdapter(@Nullable ListAdapter adapter) {
        listView.setAdapter(adapter);
        updatePanels();
    }

    /**
     * Derives each section's visibility from its current content, never from stored flags, so it
     * can run any number of times. For example, with title text, no message, no custom view, no
     * adapter and only a negative button, the title and button panels show and the rest are gone.
     */
    private void updatePanels() {
        // A first child other than titleView means setCustomTitle put a view there, which shows
        // the panel even with an empty title text.
        boolean customTitle = titlePanel.getChildCount() > 0 && titlePanel.getChildAt(0) != titleView;
        titlePanel.setVisibility(customTitle || !TextUtils.isEmpty(titleView.getText()) ? View.VISIBLE : View.GONE);
        scrollView.setVisibility(TextUtils.isEmpty(messageView.getText()) ? View.GONE : View.VISIBLE);
        customPanel.setVisibility(customPanel.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        listView.setVisibility(listView.getAdapter() != null ? View.VISIBLE : View.GONE);
        // The button panel follows the three buttons' visibilities, which setButton already set
        // from their text.
        boolean anyButton = positiveButton.getVisibility() == View.VISIBLE
                || negativeButton.getVisibility() == View.VISIBLE
                || neutralButton.getVisibility() == View.VISIBLE;
        buttonPanel.setVisibility(anyButton ? View.VISIBLE : View.GONE);
    }

    /**
     * What a {@link PrismDialogBuilder} collects, handed to a new dialog's controller by
     * {@link #applyTo(ZMPrismDialogController)}.
     */
    public static class AlertParams {
        @NonNull
        private final Context context;
        @Nullable
        private CharSequence title;
        @Nullable
        private View customTitleView;
        @Nullable
        private CharSequence message;
        @Nullable
        private View view;
        @LayoutRes
        private int viewLayoutResId;
        @Nullable
        private CharSequence[] items;
        @Nullable
        private ListAdapter adapter;
        /**
         * -1 means no preselected row; applyList checks a row only for an index of zero or more.
         */
        private int checkedItem = -1;
        @Nullable
        private boolean[] checkedItems;
        private boolean singleChoice;
        private boolean multiChoice;
        @Nullable
        private PrismDialogInterface.OnButtonClickListener onClickListener;
        @Nullable
        private PrismDialogInterface.OnCheckboxClickListener onCheckboxClickListener;
        @Nullable
        private AdapterView.OnItemSelectedListener onItemSelectedListener;
        /**
         * Starts true, so a builder that never sets it reports the dialog as cancelable.
         */
        private boolean cancelable = true;
        @Nullable
        private PrismDialogInterface.DialogCancelListener onCancelListener;
        @Nullable
        private PrismDialogInterface.DialogDismissListener onDismissListener;
        @Nullable
        private PrismDialogInterface.DialogKeyListener onKeyListener;
        @Nullable
        private CharSequence positiveButtonText;
        @Nullable
        private PrismDialogInterface.OnButtonClickListener positiveButtonListener;
        @Nullable
        private CharSequence negativeButtonText;
        @Nullable
        private PrismDialogInterface.OnButtonClickListener negativeButtonListener;
        @Nullable
        private CharSequence neutralButtonText;
        @Nullable
        private PrismDialogInterface.OnButtonClickListener neutralButtonListener;

        public AlertParams(@NonNull Context context) {
            this.context = context;
        }

        @NonNull
        public Context getContext() {
            return context;
        }

        public void setTitle(@Nullable CharSequence title) {
            this.title = title;
        }

        public void setCustomTitleView(@Nullable View customTitleView) {
            this.customTitleView = customTitleView;
        }

        public void setMessage(@Nullable CharSequence message) {
            this.message = message;
        }

        public void setView(@Nullable View view) {
            this.view = view;
        }

        public void setViewLayoutResId(@LayoutRes int viewLayoutResId) {
            this.viewLayoutResId = viewLayoutResId;
        }

        public void setItems(@Nullable CharSequence[] items) {
            this.items = items;
        }

        public void setAdapter(@Nullable ListAdapter adapter) {
            this.adapter = adapter;
        }

        public void setCheckedItem(int checkedItem) {
            this.checkedItem = checkedItem;
        }

        public void setCheckedItems(@Nullable boolean[] checkedItems) {
            this.checkedItems = checkedItems;
        }

        public void setSingleChoice(boolean singleChoice) {
            this.singleChoice = singleChoice;
        }

        public void setMultiChoice(boolean multiChoice) {
            this.multiChoice = multiChoice;
        }

        public void setOnClickListener(@Nullable PrismDialogInterface.OnButtonClickListener listener) {
            this.onClickListener = listener;
        }

        public void setOnCheckboxClickListener(@Nullable PrismDialogInterface.OnCheckboxClickListener listener) {
            this.onCheckboxClickListener = listener;
        }

        public void setOnItemSelectedListener(@Nullable AdapterView.OnItemSelectedListener listener) {
            this.onItemSelectedListener = listener;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public void setOnCancelListener(@Nullable PrismDialogInterface.DialogCancelListener listener) {
            this.onCancelListener = listener;
        }

        @Nullable
        public PrismDialogInterface.DialogCancelListener getOnCancelListener() {
            return onCancelListener;
        }

        public void setOnDismissListener(@Nullable PrismDialogInterface.DialogDismissListener listener) {
            this.onDismissListener = listener;
        }

        @Nullable
        public PrismDialogInterface.DialogDismissListener getOnDismissListener() {
            return onDismissListener;
        }

        public void setOnKeyListener(@Nullable PrismDialogInterface.DialogKeyListener listener) {
            this.onKeyListener = listener;
        }

        @Nullable
        public PrismDialogInterface.DialogKeyListener getOnKeyListener() {
            return onKeyListener;
        }

        public void setPositiveButtonText(@Nullable CharSequence text) {
            this.positiveButtonText = text;
        }

        public void setPositiveButtonListener(@Nullable PrismDialogInterface.OnButtonClickListener listener) {
            this.positiveButtonListener = listener;
        }

        public void setNegativeButtonText(@Nullable CharSequence text) {
            this.negativeButtonText = text;
        }

        public void setNegativeButtonListener(@Nullable PrismDialogInterface.OnButtonClickListener listener) {
            this.negativeButtonListener = listener;
        }

        public void setNeutralButtonText(@Nullable CharSequence text) {
            this.neutralButtonText = text;
        }

        public void setNeutralButtonListener(@Nullable PrismDialogInterface.OnButtonClickListener listener) {
            this.neutralButtonListener = listener;
        }

        /**
         * Replays only fields that were set: a null title, message or button text leaves the
         * controller as its constructor left it, so unset buttons stay hidden. A button with text
         * but no listener still dismisses the dialog when clicked.
         */
        public void applyTo(@NonNull ZMPrismDialogController controller) {
            // A custom title view takes precedence, and title is ignored when one is set.
            if (customTitleView != null) {
                controller.setCustomTitle(customTitleView);
            } else if (title != null) {
                controller.setTitle(title);
            }
            if (message != null) {
                controller.setMessage(message);
            }
            if (positiveButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener, null);
            }
            if (negativeButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener, null);
            }
            if (neutralButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neutralButtonListener, null);
            }
            // The list is wired only when there is something to show, either raw items or a ready
            // adapter.
            if (items != null || adapter != null) {
                applyList(controller);
            }
            // A view object wins over a layout resource; 0 stands for no layout.
            if (view != null) {
                controller.setView(view);
            } else if (viewLayoutResId != 0) {
                controller.setView(viewLayoutResId);
            }
        }

        /**
         * Multi-choice rows toggle and report their new state; single-choice rows move the check
         * and report the row; the dialog stays up for both. A plain row reports its position and
         * dismisses the dialog.
         */
        private void applyList(@NonNull ZMPrismDialogController controller) {
            ListView listView = controller.getListView();
            // A caller's adapter is used as it is; an ArrayAdapter over items with a platform row
            // layout is built only when no adapter was given. When both choice flags are set,
            // multi-choice wins.
            ListAdapter listAdapter = adapter;
            if (multiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                if (listAdapter == null) {
                    // items cannot be null here: applyTo calls applyList only when items or
                    // adapter is set, and adapter is null on this path.
                    listAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, items);
                }
            } else if (singleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (listAdapter == null) {
                    listAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items);
                }
            } else if (listAdapter == null) {
                // Neither choice flag: plain one-line rows, and the ListView's choice mode is left
                // unchanged.
                listAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items);
            }
            controller.setAdapter(listAdapter);
            // Initial checks go in after the adapter is set; entry i of checkedItems sets row i,
            // and in single mode one row is checked when checkedItem is zero or more.
            if (multiChoice && checkedItems != null) {
                for (int i = 0; i < checkedItems.length; i++) {
                    listView.setItemChecked(i, checkedItems[i]);
                }
            } else if (singleChoice && checkedItem >= 0) {
                listView.setItemChecked(checkedItem, true);
            }
            // Copied into finals for the click lambda, so later changes to these params' flags or
            // listeners do not reach a list already wired. The checkedItems array itself is
            // shared, though, so the handler's writes show up in the caller's array.
            final boolean[] checked = checkedItems;
            final boolean multi = multiChoice;
            final boolean single = singleChoice;
            final PrismDialogInterface.OnButtonClickListener clickListener = onClickListener;
            final PrismDialogInterface.OnCheckboxClickListener checkboxListener = onCheckboxClickListener;
            listView.setOnItemClickListener((parent, row, position, id) -> {
                if (multi) {
                    // In multiple-choice mode the ListView toggles the row's check before calling
                    // this listener, so this reads the row's new state.
                    boolean isChecked = listView.isItemChecked(position);
                    // Rows past the end of checkedItems, or a missing array, are reported but not
                    // recorded.
                    if (checked != null && position < checked.length) {
                        checked[position] = isChecked;
                    }
                    if (checkboxListener != null) {
                        checkboxListener.onClick(controller.dialog, position, isChecked);
                    }
                    // Multi-choice clicks stop here, without dismissing the dialog and without
                    // calling the button click listener.
                    return;
                }
                if (clickListener != null) {
                    clickListener.onClick(controller.dialog, position);
                }
                if (!single) {
                    controller.dialog.dismiss();
                }
            });
            // Set only when given, so any item-selected listener already on the list is left
            // alone.
            if (onItemSelectedListener != null) {
                listView.setOnItemSelectedListener(onItemSelectedListener);
            }
        }
    }
}
