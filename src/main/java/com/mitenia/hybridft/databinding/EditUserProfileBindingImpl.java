/*
 * Concrete binding for edit_user_profile that keeps the country field's text in two-way step with
 * the country of the user object held in the presenter's LiveData. In the forward direction,
 * executeBindings reads the presenter, its user LiveData and that LiveData's value, observes the
 * LiveData in local slot 0, and writes the country into countryEt. In the backward direction, a
 * text listener copies typed text into the same user through setCountry. Three dirty bits drive
 * this: 0x1 when the observed LiveData changes, 0x2 when a new presenter is set, 0x4 on full
 * invalidation. The other views are only unpacked from the slot array into the parent's fields.
 */
package com.mitenia.hybridft.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitenia.hybridft.R;

public class EditUserProfileBindingImpl extends EditUserProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // countryEt has no entry here yet is read from slot 1 below; that slot is filled from the
        // view's binding tag, which the constructor later clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.email_text_input_layout, 2);
        sViewsWithIds.put(R.id.email_et, 3);
        sViewsWithIds.put(R.id.firstname_input_layout, 4);
        sViewsWithIds.put(R.id.first_name, 5);
        sViewsWithIds.put(R.id.lastname_input_layout, 6);
        sViewsWithIds.put(R.id.last_name, 7);
        sViewsWithIds.put(R.id.country_input_layout, 8);
        sViewsWithIds.put(R.id.country_code_input_layout, 9);
        sViewsWithIds.put(R.id.country_code, 10);
        sViewsWithIds.put(R.id.phone_number_input_layout, 11);
        sViewsWithIds.put(R.id.phone_number, 12);
        sViewsWithIds.put(R.id.tv_error_message, 13);
        sViewsWithIds.put(R.id.update_profile_button, 14);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Runs on each text change of countryEt once executeBindings has installed it.
     */
    private androidx.databinding.InverseBindingListener countryEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of manageAccountPresenter.aylaUser.country
            //         is manageAccountPresenter.aylaUser.setCountry((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(countryEt);
            // manageAccountPresenter
            com.mitenia.hybridft.presentation.account.viewmodel.ManageAccountPresenter manageAccountPresenter = mManageAccountPresenter;
            // Any null link (the presenter, its LiveData or the LiveData's value) drops the typed
            // text without an error.
            if (manageAccountPresenter != null) {
                // manageAccountPresenter.aylaUser
                androidx.lifecycle.MutableLiveData<com.mitenia.aylasdk.AylaUser> manageAccountPresenterAylaUser = manageAccountPresenter.getAylaUser();
                if (manageAccountPresenterAylaUser != null) {
                    com.mitenia.aylasdk.AylaUser manageAccountPresenterAylaUserValue = manageAccountPresenterAylaUser.getValue();
                    if (manageAccountPresenterAylaUserValue != null) {
                        // Mutates the user held in the LiveData in place; no new value is set on
                        // the LiveData here.
                        manageAccountPresenterAylaUserValue.setCountry(callbackArg_0);
                    }
                }
            }
        }
    };

    public EditUserProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private EditUserProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 local field: slot 0, the presenter's user LiveData that executeBindings registers.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (android.widget.AutoCompleteTextView) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (android.widget.Button) bindings[14]
            );
        this.countryEt.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidateAll sets 0x4, so the first executeBindings also installs the text listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all flags with 0x4; because 0x4 lies within the 0x7 mask, the next pass
                // refreshes the text and also reinstalls the listener.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            setManageAccountPresenter((com.mitenia.hybridft.presentation.account.viewmodel.ManageAccountPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setManageAccountPresenter(@Nullable com.mitenia.hybridft.presentation.account.viewmodel.ManageAccountPresenter ManageAccountPresenter) {
        this.mManageAccountPresenter = ManageAccountPresenter;
        synchronized(this) {
            // Marks only the presenter bit. For example, flags 0 become 0x2; the next pass sees
            // 0x2 & 0x7 nonzero and rereads the country, but 0x2 & 0x4 is zero, so the listener is
            // not reinstalled.
            mDirtyFlags |= 0x2L;
        }
        // 6 is the id setVariable maps to this presenter; observers of this binding are told it
        // changed before a rebind is scheduled.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the user LiveData registered in executeBindings, and there is no other
            // slot.
            case 0 :
                return onChangeManageAccountPresenterAylaUser((androidx.lifecycle.MutableLiveData<com.mitenia.aylasdk.AylaUser>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeManageAccountPresenterAylaUser(androidx.lifecycle.MutableLiveData<com.mitenia.aylasdk.AylaUser> ManageAccountPresenterAylaUser, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is the whole-object change reported when the observed LiveData emits; it
            // marks 0x1 so the country is reread.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so changes arriving during this pass
            // set bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // manageAccountPresenter.aylaUser.country
        java.lang.String manageAccountPresenterAylaUserCountry = null;
        // manageAccountPresenter
        com.mitenia.hybridft.presentation.account.viewmodel.ManageAccountPresenter manageAccountPresenter = mManageAccountPresenter;
        // manageAccountPresenter.aylaUser
        androidx.lifecycle.MutableLiveData<com.mitenia.aylasdk.AylaUser> manageAccountPresenterAylaUser = null;
        // manageAccountPresenter.aylaUser.getValue()
        com.mitenia.aylasdk.AylaUser manageAccountPresenterAylaUserValue = null;

        // Any of the three bits forces the whole chain to be reread, since each can change the
        // country shown.
        if ((dirtyFlags & 0x7L) != 0) {
                if (manageAccountPresenter != null) {
                    // read manageAccountPresenter.aylaUser
                    manageAccountPresenterAylaUser = manageAccountPresenter.getAylaUser();
                }
                // Called even with null, so slot 0 stops observing the LiveData of a replaced
                // presenter; a non-null LiveData is observed so its emissions reach onFieldChange.
                updateLiveDataRegistration(0, manageAccountPresenterAylaUser);

                if (manageAccountPresenterAylaUser != null) {
                    // read manageAccountPresenter.aylaUser.getValue()
                    manageAccountPresenterAylaUserValue = manageAccountPresenterAylaUser.getValue();
                }
                if (manageAccountPresenterAylaUserValue != null) {
                    // read manageAccountPresenter.aylaUser.country
                    manageAccountPresenterAylaUserCountry = manageAccountPresenterAylaUserValue.getCountry();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null presenter, LiveData or value leaves the country null here, and that null is
            // passed to the text setter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countryEt, manageAccountPresenterAylaUserCountry);
        }
        // Only 0x4, from invalidateAll, installs the inverse listener, so it is attached once per
        // full invalidation rather than on every data change.
        if ((dirtyFlags & 0x4L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.countryEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, countryEtandroidTextAttrChanged);
        }
    }
    /**
     * All bits are set at construction; the constructor's invalidateAll then replaces them with
     * 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): manageAccountPresenter.aylaUser
        flag 1 (0x2L): manageAccountPresenter
        flag 2 (0x4L): null
    flag mapping end*/
}
