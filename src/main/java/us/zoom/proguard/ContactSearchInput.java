/*
 * Turns a ZMEditText into a contact picker input. Picked contacts sit as ContactSpans at the
 * front, and the plain text after the last span is the search query. bindParameter must be called
 * to install the watchers. After each edit, contacts whose spans were deleted are removed from the
 * data source. A posted step then moves any loose text to after the spans, takes the query and,
 * after a 300 ms delay, runs a filter through the shared PendingSearch. Subclasses get three
 * hooks: the raw input, the query and span-removal changes. Work that needs viewOwner is skipped
 * while it is null.
 */
package us.zoom.proguard;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.business.model.SelectContactsParamter;
import us.zoom.module.api.IMainService;
import us.zoom.uicommon.widget.view.ZMEditText;
import us.zoom.zimmsg.contacts.MMSelectContactsListItem;
import us.zoom.zimmsg.contacts.select.SelectContactsBaseDataSource;
import us.zoom.zmsg.dataflow.MMFragmentModule;

public abstract class ContactSearchInput extends MMFragmentModule implements View.OnClickListener {

    @NonNull
    private final ZMEditText editText;

    @Nullable
    private final SelectContactsParamter contactsParam;

    @Nullable
    private final SelectContactsBaseDataSource contactSelectListener;

    /**
     * One shared runnable for every search. It reads its text when it runs, so it filters by the
     * newest text set before it fires, not the text at the time it was scheduled.
     */
    @NonNull
    private final PendingSearch pendingSearch = new PendingSearch();

    /**
     * Both collaborators may be null; every use below checks for that first.
     */
    public ContactSearchInput(@NonNull ZMEditText editText, @Nullable SelectContactsBaseDataSource contactSelectListener,
                              @Nullable SelectContactsParamter contactsParam) {
        this.editText = editText;
        this.contactSelectListener = contactSelectListener;
        this.contactsParam = contactsParam;
    }

    private void updateSearchText(@Nullable String text) {
        String searchText = text != null ? text : "";
        // Starts as "", so clearing an input that was already empty schedules nothing. Unchanged
        // text after span reordering also leaves the pending filter alone.
        if (searchText.equals(pendingSearch.getText())) {
            // the search text is no changed, do nothing
            return;
        }

        pendingSearch.setText(searchText);
        if (this.viewOwner != null) {
            // Without a viewOwner the text is stored, but no filter is scheduled.
            this.viewOwner.schedule(pendingSearch, 300L);
        }
    }

    /**
     * Move all selected contact items to the end of the string
     */
    @SuppressLint("UnsafeSetSelection")
    private void reorderSpans() {
        Editable text = this.editText.getEditableText();
        ContactSpan[] spans = StringUtils.getSpans(text, ContactSpan.class);
        if (spans == null || spans.length == 0) {
            return;
        }

        SpannableStringBuilder newText = new SpannableStringBuilder(text);
        boolean hasChanged = false;
        int movedLength = 0;

        // Each pass removes plain text sitting before span i and appends it after the last span,
        // behind the text earlier passes moved, so span positions shift; they are read again from
        // newText on every pass.
        for (int i = 0; i < spans.length; i++) {
            int spanStart = newText.getSpanStart(spans[i]);
            int slideStart = i == 0 ? 0 : newText.getSpanEnd(spans[i - 1]);
            if (spanStart == slideStart) {
                continue;
            }

            /**
             * Found any slide texts that exist between ContactSpans, move them to the end of the string.
             * For example, the current texts is: "ZZZ<Span1>AAA<Span2>BBBCCC" and then will be processed to "<Span1><Span2>ZZZAAABBBCCC
             */
            CharSequence slideText = newText.subSequence(slideStart, spanStart);
            newText.replace(slideStart, spanStart, "");

            // Read after the removal, since deleting the slide text has already pulled the last
            // span's end left; the text moved by earlier passes stays ahead of this one.
            int insertIndex = newText.getSpanEnd(spans[spans.length - 1]) + movedLength;
            newText.replace(insertIndex, insertIndex, slideText);
            // Counts the characters already parked after the last span. In the example, this is 3
            // after "ZZZ" moves, so "AAA" is inserted behind "ZZZ" rather than in front of it.
            movedLength += slideText.length();

            hasChanged = true;
        }

        if (hasChanged) {
            // setText fires the text watcher again. On that pass every span is already contiguous
            // from index 0, so hasChanged stays false and the loop ends.
            this.editText.setText(newText);
            this.editText.setSelection(newText.length());
        }
    }

    private void addManualContact() {
        // Only text after the last span counts, so already-picked contacts are never re-added.
        String id = getPlainInput();
        id = StringUtils.safeString(id).trim();

        // Input that is not a valid email is ignored without feedback.
        if (StringUtils.isValidEmail(id)) {
            IMainService mainService = ModuleServiceLocator.getInstance().getService(IMainService.class);
            Object item = mainService != null ? mainService.transformEmailToMMSelectContactsListItem(id) : null;
            // The instanceof check also rejects a null result, for example when no IMainService is
            // registered.
            if (item instanceof MMSelectContactsListItem) {
                MMSelectContactsListItem listItem = (MMSelectContactsListItem) item;
                listItem.setManualInput(true);
                if (contactSelectListener != null) {
                    contactSelectListener.addItem(listItem);
                }
            }
        }
    }

    /**
     * When the actual contents of searching changed, not including the contents of ContactSpan.
     */
    protected abstract void onSearchTextChanged(@Nullable Editable editable, @NonNull String inputText);

    /**
     * Called when the text of edit view changed, including the contents of ContactSpan.
     */
    protected abstract void onInputChanged(@Nullable CharSequence s);

    /**
     * The argument only sets the hint. The Done/Enter handling reads the field given to the
     * constructor. Calling this more than once adds another text watcher each time.
     */
    public void bindParameter(@Nullable SelectContactsParamter contactsParam) {
        if (contactsParam != null) {
            String hint = contactsParam.editHint != null ? contactsParam.editHint : "";
            this.editText.setHint(hint);
        }

        editText.setOnClickListener(this);
        editText.setSelected(true);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {

                // True only when the edit removes more characters than it inserts. The range
                // [start+after, start+count) is the removed part that is not replaced. For
                // example, a backspace at 5 gives start=5, count=1, after=0, so the range is 5..6.
                if (start + after < start + count) {
                    // Spans inside the deleted range are removed from the selection
                    final ContactSpan[] spans = ContactSearchInput.this.editText.getText().getSpans(start + after, start + count, ContactSpan.class);

                    if (spans.length == 0) {
                        return;
                    }

                    if (viewOwner == null) {
                        return;
                    }

                    // The spans are collected before the text changes, while they are still
                    // attached. Removing them from the data source is deferred until the edit has
                    // finished.
                    viewOwner.post(new Runnable() {
                        @Override
                        public void run() {
                            boolean onSelectionChanged = false;
                            for (ContactSpan extSpan : spans) {

                                MMSelectContactsListItem listItem = extSpan.getItem();
                                if (listItem == null) {
                                    continue;
                                }

                                if (ContactSearchInput.this.contactSelectListener != null) {
                                    ContactSearchInput.this.contactSelectListener.removeItem(listItem);
                                }

                                onSelectionChanged = true;
                            }

                            // Receives false when every deleted span had no list item, so
                            // subclasses can skip refreshing.
                            ContactSearchInput.this.onSpanSelectionChanged(onSelectionChanged);
                        }
                    });
                }
            }

            @Override
            public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
                // Runs on every change, including span edits, before any reordering.
                onInputChanged(s);
            }

            @Override
            public void afterTextChanged(@Nullable final Editable s) {
                // Handle searching
                if (viewOwner == null) {
                    return;
                }

                // Posted so that reorderSpans, which calls setText, runs outside this watcher
                // callback.
                viewOwner.post(new Runnable() {
                    @Override
                    public void run() {
                        // Must run before getPlainInput. Text typed in front of a span would
                        // otherwise be dropped from the query.
                        reorderSpans();

                        String searchText = getPlainInput();
                        updateSearchText(searchText);
                        onSearchTextChanged(s, searchText);
                    }
                });
            }
        });
        editText.setMovementMethod(MovementMethodProvider.getInstance());
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, @Nullable KeyEvent event) {
                // With no key event only IME_ACTION_DONE is handled; any other action falls
                // through to the default handling.
                if (event == null && actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }

                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (ContactSearchInput.this.contactsParam != null && ContactSearchInput.this.contactsParam.isAlternativeHost) {
                        addManualContact();
                    }
                    // Done and Enter-down are consumed even when no contact is added, so the
                    // default editor action does not run.
                    return true;
                }

                return false;
            }
        });
    }

    protected abstract void onSpanSelectionChanged(boolean onSelectionChanged);

    public void onClick(View v) {
        this.editText.requestFocus();
        // A tap on the field focuses it and opens the keyboard.
        KeyboardUtils.showSoftKeyboard(getContext(), this.editText);
    }

    @Override
    protected void onFocusRequested() {
        if (viewOwner == null) {
            return;
        }
        // The 100 ms delay lets the view settle before focus is taken. Nothing happens when
        // contactsParam is null or the screen invites a channel.
        viewOwner.postDelayed(new Runnable() {
            public void run() {
                if (contactsParam != null && !contactsParam.inviteChannel) {
                    editText.requestFocus();
                    KeyboardUtils.showSoftKeyboard(getContext(), editText);
                }
            }
        }, 100L);
    }

    @NonNull
    public String getPlainInput() {
        Editable text = this.editText.getText();
        ContactSpan[] extSpans = text.getSpans(0, text.length(), ContactSpan.class);
        if (extSpans.length == 0) {
            return text.toString();
        }
        // For example, "[Ann][Bob]car" returns "car". Text after the spans is the only part
        // treated as the query.
        int start = text.getSpanEnd(extSpans[extSpans.length - 1]);
        int end = text.length();
        // Guards the case where the last span reaches the end of the text, which yields "".
        return start < end ? text.subSequence(start, end).toString() : "";
    }

    /**
     * This pending action will be used to update the search text value for the searching method.
     */
    public class PendingSearch implements Runnable {
        @NonNull
        private String text = "";

        public PendingSearch() {
        }

        @NonNull
        public String getText() {
            return text;
        }

        public void setText(@Nullable String t) {
            this.text = t != null ? t : "";
        }

        /**
         * Runs on viewOwner's schedule. Without a data source, the filter text is kept but not
         * applied.
         */
        public void run() {
            if (contactSelectListener != null) {
                contactSelectListener.applyFilter(this.text);
            }
        }
    }

}
