/*
 * Licence sign-in screen. onCreate binds the key field, the status line and three buttons, which
 * share one click-listener class told apart by mode. Activation runs verifyLicenseKey, which does
 * the network work on IO, then writes the result to the status line and, on success, replaces this
 * screen with MainActivity.
 */
package com.zalrolio.firestick.ui.auth

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zalrolio.firestick.R
import com.zalrolio.firestick.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.LicenseActivationTask
import unnamed.SignInClickListener

/** Licence key entry: activate (mode 0), continue to Home (mode 1), clear (mode 2). */
class SignInActivity : AppCompatActivity() {
    /**
     * These are set in onCreate, and reading them before findViewById has run throws.
     */
    lateinit var etLicenseKey: EditText
    lateinit var tvStatusMessage: TextView
    lateinit var btnActivate: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        etLicenseKey = findViewById(R.id.etLicenseKey)
        tvStatusMessage = findViewById(R.id.tvStatusMessage)
        btnActivate = findViewById(R.id.btnActivate)
        btnActivate.setOnClickListener(SignInClickListener(this, 0))
        findViewById<Button>(R.id.btnContinue).setOnClickListener(SignInClickListener(this, 1))
        findViewById<Button>(R.id.btnClear).setOnClickListener(SignInClickListener(this, 2))
        // Why the user was signed out, when a session check sent them here.
        intent.getStringExtra("kick_reason")?.let { tvStatusMessage.text = it }
        // Focus starts on the key field, so typing can begin without moving focus first.
        etLicenseKey.requestFocus()
    }

    /**
     * Call this from a main-thread coroutine. withContext returns to the caller's dispatcher
     * before the view updates below run.
     */
    suspend fun verifyLicenseKey(key: String) {
        // The activation makes blocking network calls, so it runs on IO.
        val status = withContext(Dispatchers.IO) { LicenseActivationTask(null, key).execute() }
        // The label and the message are set whatever the outcome, so a rejected key leaves the
        // screen ready for another try.
        btnActivate.text = "ACTIVATE"
        tvStatusMessage.text = status.message
        if (status.success) {
            startActivity(Intent(this, MainActivity::class.java))
            // finish removes sign-in from the back stack, so Back from MainActivity does not
            // return here.
            finish()
        }
    }

    /**
     * This also wipes any kick reason that onCreate showed from the intent.
     */
    fun clearInput() {
        etLicenseKey.setText("")
        tvStatusMessage.text = ""
    }
}
