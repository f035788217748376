/*
 * Connects the forgot-password form to an AuthenticationPresenter through two-way data binding.
 * The constructor locates the views and schedules a full bind; executeBindings copies the
 * presenter's email into the field and, on a full bind, installs a text watcher and the button's
 * click callback. Typing feeds the text back through setEmailId and a click calls
 * initiateForgotPwdRequest, each skipped while no presenter is set. Dirty-flag bits, read and
 * cleared under the object lock, record what needs refreshing.
 */
package com.mitenia.hybridft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.hybridft.R;

public class ForgotPasswordFastTrackBindingImpl extends ForgotPasswordFastTrackBinding implements com.mitenia.hybridft.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without binding expressions are found by id and stored at these slots of the
        // bindings array; slots 0 to 2 hold the root, email field and button, which mapBindings
        // finds by their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.reset_password_header_text, 3);
        sViewsWithIds.put(R.id.email_text_input_layout, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.view.View.OnClickListener mCallback5;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener emailandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each text change of the email field and pushes the current text into the
            // presenter, so the presenter's email tracks what the user types.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(email);
            // fpViewModel
            final com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter fpViewModel = mFpViewModel;
            // fpViewModel != null
            boolean fpViewModelJavaLangObjectNull = false;



            fpViewModelJavaLangObjectNull = (fpViewModel) != (null);
            if (fpViewModelJavaLangObjectNull) {




                fpViewModel.setEmailId(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * Bit 0x1 marks a new presenter and bit 0x2 a full rebind; the constructor's invalidateAll
     * replaces the initial all-ones value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ForgotPasswordFastTrackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ForgotPasswordFastTrackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.email.setTag(null);
        this.forgotPasswordButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.mitenia.hybridft.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 5 is accepted, the same id that setFpViewModel reports through
        // notifyPropertyChanged; any other id returns false so callers know it was not handled.
        if (5 == variableId) {
            setFpViewModel((com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFpViewModel(@Nullable com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter FpViewModel) {
        this.mFpViewModel = FpViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means a flag set by a setter while the rest of
        // this method runs survives for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // fpViewModel.email
        java.lang.String fpViewModelEmail = null;
        // fpViewModel
        com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter fpViewModel = mFpViewModel;
        // fpViewModel != null
        boolean fpViewModelJavaLangObjectNull = false;

        // Mask 0x3 matches a new presenter or a full rebind; flags of 0x1, for example, refresh
        // the text but skip the listener block below, while 0x2 does both.
        if ((dirtyFlags & 0x3L) != 0) {

            fpViewModelJavaLangObjectNull = (fpViewModel) != (null);
            if (fpViewModelJavaLangObjectNull) {




                fpViewModelEmail = fpViewModel.getEmailId();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText leaves the field alone when the text is unchanged,
            // which keeps this push from bouncing back through the text watcher.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.email, fpViewModelEmail);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.email, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailandroidTextAttrChanged);
            this.forgotPasswordButton.setOnClickListener(mCallback5);
        }
    }

    @SuppressWarnings("unused")
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // fpViewModel
        com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter fpViewModel = mFpViewModel;
        // fpViewModel != null
        boolean fpViewModelJavaLangObjectNull = false;



        fpViewModelJavaLangObjectNull = (fpViewModel) != (null);
        if (fpViewModelJavaLangObjectNull) {


            fpViewModel.initiateForgotPwdRequest();
        }
    }
}
