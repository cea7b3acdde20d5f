/*
 * Connects the activity's fifteen annotated view fields to views found by id in a source view, and
 * sets them back to null on unbind. The constructor needs the inflated layout that holds every id,
 * and unbind works only once per binding.
 */
package com.lanneno.agency.best.registration;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanneno.R;
import com.lanneno.ui.utils.CustomFontTextView;

/**
 * Generic over the activity type, so subclasses of BestRegistrationActivity can be bound as well;
 * target is the only state and shows whether the binding is still live.
 */
public class BestRegistrationActivity_ViewBinding<T extends BestRegistrationActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: Utils.findRequiredViewAsType fails, naming the field in its message,
   * when the id is missing or the view has a different type.
   */
  public BestRegistrationActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.ibInfo = Utils.findRequiredViewAsType(source, R.id.ibInfoDialog, "field 'ibInfo'", ImageButton.class);
    target.tilFirstName = Utils.findRequiredViewAsType(source, R.id.tilFirstName, "field 'tilFirstName'", TextInputLayout.class);
    target.tilLastName = Utils.findRequiredViewAsType(source, R.id.tilLastName, "field 'tilLastName'", TextInputLayout.class);
    target.tilGender = Utils.findRequiredViewAsType(source, R.id.tilGender, "field 'tilGender'", TextInputLayout.class);
    target.tilDOB = Utils.findRequiredViewAsType(source, R.id.tilDateOfBirth, "field 'tilDOB'", TextInputLayout.class);
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'etFirstName'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.lastName, "field 'etLastName'", EditText.class);
    target.tvAddPhoto = Utils.findRequiredViewAsType(source, R.id.tv_add_photo, "field 'tvAddPhoto'", CustomFontTextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_usr_profile_image, "field 'ivImage'", ImageView.class);
    target.etDOB = Utils.findRequiredViewAsType(source, R.id.dateOfBirth, "field 'etDOB'", EditText.class);
    target.rgGender = Utils.findRequiredViewAsType(source, R.id.genderRadioGroup, "field 'rgGender'", RadioGroup.class);
    target.rbMale = Utils.findRequiredViewAsType(source, R.id.male, "field 'rbMale'", RadioButton.class);
    target.rbFemale = Utils.findRequiredViewAsType(source, R.id.female, "field 'rbFemale'", RadioButton.class);
    target.btnMakePayment = Utils.findRequiredViewAsType(source, R.id.btnMakePayment, "field 'btnMakePayment'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views.
    target.tvTitle = null;
    target.ibInfo = null;
    target.tilFirstName = null;
    target.tilLastName = null;
    target.tilGender = null;
    target.tilDOB = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.tvAddPhoto = null;
    target.ivImage = null;
    target.etDOB = null;
    target.rgGender = null;
    target.rbMale = null;
    target.rbFemale = null;
    target.btnMakePayment = null;

    this.target = null;
  }
}
