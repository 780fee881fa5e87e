/*
 * Shows the outcome of a payment, read from a boolean intent extra, and offers one button that
 * leads back into MainActivity. On success the button goes to the my courses section, and on
 * failure it goes to the cart. Both targets start MainActivity in a fresh task with an
 * "extra_select_nav" string and then finish this screen.
 */
package com.garrabex.features.ui.commerce

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garrabex.features.R
import com.garrabex.features.ui.main.MainActivity
import app.ui.binding.PaymentResultBinding

class PaymentResultActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_SUCCESS = "extra_success"
    }

    private lateinit var binding: PaymentResultBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PaymentResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra counts as a failed payment.
        val success = intent.getBooleanExtra(EXTRA_SUCCESS, false)
        if (success) {
            binding.resultTitle.text = getString(R.string.payment_success_title)
            binding.resultTitle.setTextColor(getColor(R.color.rio_success))
            binding.resultMessage.text = getString(R.string.payment_success_message)
            binding.primaryActionButton.text = getString(R.string.go_to_my_courses_button)
            // The title, colour, message, button text and click action are all chosen together by
            // the single success flag.
            binding.primaryActionButton.setOnClickListener { openMyCourses() }
        } else {
            binding.resultTitle.text = getString(R.string.payment_failed_title)
            binding.resultTitle.setTextColor(getColor(R.color.rio_error))
            binding.resultMessage.text = getString(R.string.payment_failed_message)
            binding.primaryActionButton.text = getString(R.string.back_to_cart_button)
            binding.primaryActionButton.setOnClickListener { openCart() }
        }
    }

    private fun openMyCourses() {
        val intent = Intent(this, MainActivity::class.java).apply {
            putExtra("extra_select_nav", "my_courses")
            // NEW_TASK with CLEAR_TASK clears the existing task, so Back from MainActivity cannot
            // return to screens opened before it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        finish()
    }

    private fun openCart() {
        val intent = Intent(this, MainActivity::class.java).apply {
            // Differs from openMyCourses only in the "cart" value, which selects a different
            // section of MainActivity.
            putExtra("extra_select_nav", "cart")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        finish()
    }
}
