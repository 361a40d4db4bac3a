/*
 * Collects a name and e-mail address before a payment goes on. Edits re-check whether submit may
 * be enabled, and the e-mail field is checked when it loses focus. Submit reads the KycPayCallback
 * held in NavigationHolder, reports the entry, saves both values in Session under keys built from
 * the order, sets them on the order and restarts the payment through startWithConfig. Back cancels
 * the payment instead. onDestroy clears the shared handler, so each handler serves one screen.
 */
package com.renvero.yapsdk.yap.mvp.kyc

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton

import com.google.android.material.textfield.TextInputLayout

import app.StringDecoder
import helper.ActivityHelper
import app.payment.LayoutIds
import app.payment.PaymentManager
import app.payment.SdkCore
import app.payment.StringIds
import app.payment.ViewIds
import app.storage.Session
import app.payment.BackHandler
import app.callback.KycPayCallback
import app.util.DeviceInfo
import logging.Logger
import logging.NavigationHolder

internal class KYCActivity : AppCompatActivity() {

    companion object {
        private val logger = Logger.LogTag(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    /**
     * These stay null until onCreate looks them up, and every use goes through ?. so a missing
     * view is skipped.
     */
    private var nameInput: TextInputLayout? = null
    private var emailInput: TextInputLayout? = null
    private var submitButton: Button? = null

    /**
     * Both fields share this watcher, so any keystroke re-evaluates the submit button.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
        
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            updateSubmitButton()
            val focusedView: View? = currentFocus
            if (focusedView != null) {
                val focusId = focusedView.id
                val emailEditTextId = emailInput?.editText?.id
                // Only edits made while the e-mail field has focus clear its error, so typing a
                // fix removes a stale message while name edits leave it alone.
                if (emailInput != null && emailEditTextId != null && focusId == emailEditTextId) {
                    showEmailError(false)
                }
            }
        }
        
        override fun afterTextChanged(s: Editable?) {}
    }

    // Validates the e-mail once its field loses focus
    private val focusListener = View.OnFocusChangeListener { view, hasFocus ->
        if (!hasFocus) {
            // If the field is absent the chain yields null, and toString turns it into the text
            // "null", not an empty string.
            val emailText: String = emailInput?.editText?.text.toString().trim()
            // An empty field counts as not yet entered and clears any error; only a non-empty
            // invalid address shows one.
            if (emailText.length == 0) {
                showEmailError(false)
            } else if (!DeviceInfo.isValidEmail(emailText)) {
                showEmailError(true)
            } else {
                showEmailError(false)
            }
        }
    }

    // Stores the entered name and e-mail on the order and resumes the payment
    private val clickListener = View.OnClickListener { view ->
        Logger.log(
            logger,
            "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}" +
                    "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
        )
        // Trimming means "  x  " is saved as "x".
        val nameText: String = nameInput?.editText?.text.toString().trim()
        val emailText: String = emailInput?.editText?.text.toString().trim()
        val handler: BackHandler? = NavigationHolder.instance.handler
        if (handler != null) {
            // The held handler must be a KycPayCallback, or this cast throws.
            val paymentBackHandler: KycPayCallback = handler as KycPayCallback
            Logger.log(PaymentManager.logTag, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            val activity: Activity? = paymentBackHandler.activityRef.get()
            // With no live activity to resume from, nothing is saved or reported and only a
            // message is shown.
            if (activity == null) {
                paymentBackHandler.paymentManager.showMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            } else {
                ActivityHelper.reportKycSubmit(
                    SdkCore.getApp()!!.getApplicationContext(),
                    paymentBackHandler.odr,
                    nameText,
                    emailText,
                    paymentBackHandler.defaultTranType
                )
                // The two saves differ only in the suffix passed to buildKey, so name and e-mail
                // get separate keys tied to the same order.
                Session.getInstance(SdkCore.getApp()).save(
                    paymentBackHandler.paymentManager.buildKey(
                        paymentBackHandler.odr,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    ),
                    nameText
                )
                Session.getInstance(SdkCore.getApp()).save(
                    paymentBackHandler.paymentManager.buildKey(
                        paymentBackHandler.odr,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    ),
                    emailText
                )
                // The order is updated before startWithConfig so the resumed payment carries the
                // entered name and e-mail.
                paymentBackHandler.odr.userName = nameText
                paymentBackHandler.odr.email = emailText
                paymentBackHandler.paymentManager.startWithConfig(
                    paymentBackHandler.config,
                    activity,
                    paymentBackHandler.odr,
                    paymentBackHandler.requestCode
                )
            }
        }
        // This runs on every branch, so the screen closes after submit even when no handler is
        // held.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.kycActivity)

        initViews()

        // The fields are looked up after setContentView and before the listeners are attached,
        // because each listener reads them.
        nameInput = findViewById(ViewIds.nameInput)
        emailInput = findViewById(ViewIds.emailInput)
        submitButton = findViewById(ViewIds.submitButton)

        nameInput?.editText?.addTextChangedListener(textWatcher)
        emailInput?.editText?.addTextChangedListener(textWatcher)
        emailInput?.editText?.onFocusChangeListener = focusListener
        submitButton?.setOnClickListener(clickListener)
    }

    private fun initViews() {
        var titleText: TextView = findViewById(ViewIds.titleText)
        var backButton: AppCompatImageButton = findViewById(ViewIds.backButton)
        titleText.setText(StringIds.kycTitle)
        backButton.setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        // Cancellation is reported only when a handler is held. Either way super.onBackPressed
        // still closes the screen.
        val handler: BackHandler? = NavigationHolder.instance.handler
        if (handler != null) {
            var paymentBackHandler: KycPayCallback = handler as KycPayCallback
            ActivityHelper.cancelPayment(
                SdkCore.getApp()!!.getApplicationContext(),
                paymentBackHandler.odr,
                paymentBackHandler.defaultTranType
            )
            Logger.log(PaymentManager.logTag, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            paymentBackHandler.paymentManager.showMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        super.onBackPressed()
    }

    private fun updateSubmitButton() {
        val nameText: String = nameInput?.editText?.text.toString().trim()
        val emailText: String = emailInput?.editText?.text.toString().trim()
        // Submit needs a non-empty name and a valid non-empty e-mail. For example, name "x" with
        // an empty e-mail leaves the button disabled.
        submitButton?.let { it.isEnabled = nameText.length > 0 && emailText.length > 0 && DeviceInfo.isValidEmail(emailText) }
    }

    private fun showEmailError(show: Boolean) {
        if (show) {
            emailInput?.isErrorEnabled = true
            // The message is taken from the e-mail layout's own resources.
            emailInput?.error = emailInput?.resources?.getString(StringIds.invalidEmailMessage)
        } else {
            emailInput?.isErrorEnabled = false
        }
    }

    override fun onDestroy() {
        // After this, NavigationHolder holds no handler, so submit or back on a later screen does
        // nothing until a new handler is set.
        NavigationHolder.instance.handler = null
        super.onDestroy()
    }
}
