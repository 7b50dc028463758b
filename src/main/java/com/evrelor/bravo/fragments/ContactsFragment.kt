/*
 * Turns the contact screen's buttons and text rows into external intents. Social and web links
 * open in a viewer, phone rows open the dialer, the chat row offers a choice of two apps, and the
 * SMS row opens a message composer. Each heading and text pair shares one action. Every launch
 * sits in a try/catch with an empty handler, so a tap with no matching app does nothing.
 */
package com.evrelor.bravo.fragments

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog

import com.evrelor.bravo.databinding.FragmentContactsBinding

class ContactsFragment : BaseFragment() {

    lateinit var binding: FragmentContactsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentContactsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.instagrem.setOnClickListener {
            try {
                // context?.startActivity skips the launch when the fragment is detached; the catch
                // covers devices where no app can open the link.
                context?.startActivity((Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sample.station"))))
            } catch (e: Exception) {
            }
        }

        binding.youtube.setOnClickListener {
            try {
                context?.startActivity((Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/c/sample.station"))))
            } catch (e: Exception) {
            }
        }

        binding.linkedin.setOnClickListener {
            try {
                context?.startActivity((Intent(Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com/company/sample-station/"))))
            } catch (e: Exception) {
            }
        }

        binding.tiktok.setOnClickListener {
            try {
                context?.startActivity((Intent(Intent.ACTION_VIEW, Uri.parse("https://tiktok.com/@sample.station"))))
            } catch (e: Exception) {
            }
        }

        binding.facebook.setOnClickListener {
            try {
                context?.startActivity((Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sample.station"))))
            } catch (e: Exception) {

            }
        }

        binding.viber.setOnClickListener {
            try {
                // Same view action as above, with the data set after construction.
                context?.startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://tiny.cc/sample")))
            } catch (e: Exception) {
            }
        }

        binding.rss.setOnClickListener {
            try {
                context?.startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://rss.com/podcasts/sample-station")))
            } catch (e: Exception) {
            }
        }

        binding.heading1.setOnClickListener {
            // Heading and text of this row dial the same number.
            openDial("08000000")
        }

        binding.text1.setOnClickListener {
            openDial("08000000")
        }

        binding.heading2.setOnClickListener {
            launchViberWhatsAppChat()
        }

        binding.text2.setOnClickListener {
            launchViberWhatsAppChat()
        }

        binding.heading3.setOnClickListener {
            composeSmsMessage()
        }

        binding.text3.setOnClickListener {
            composeSmsMessage()
        }

        binding.heading5.setOnClickListener {
            openLink("mailto:contact@station.example")
        }

        binding.text5.setOnClickListener {
            openLink("mailto:contact@station.example")
        }

        binding.heading6.setOnClickListener {
            openLink("https://www.station.example")
        }

        binding.text6.setOnClickListener {
            openLink("https://www.station.example")
        }
    }

    /**
     * Shows a cancelable list dialog, and the chosen index picks the target: 0 opens the first
     * app's contact link, any other index opens the web chat link.
     */
    private fun launchViberWhatsAppChat() {
        val phoneNumber = "385910000000"
        val wp = "https://api.whatsapp.com/send?phone=$phoneNumber"

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle("Odaberi")
            .setCancelable(true)
            .setItems(arrayOf("Viber", "WhatsApp")) { _: DialogInterface?, which: Int ->
                if (which == 0) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("viber://contact?number=$phoneNumber"))
                    // setPackage limits resolution to that one app, so the launch throws when the
                    // app is absent, which triggers the dialer fallback.
                    intent.setPackage("com.viber.voip")
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        // Viber not installed, fall back to the dialer
                        openDial("0910000000")
                    }
                } else {
                    openLink(wp)
                }
            }
            .create()
        dialog.show()
    }

    private fun openDial(number: String) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$number")
        try {
            // The fragment's startActivity throws when detached, and the catch absorbs that along
            // with a missing handler.
            startActivity(intent)
        } catch (ignoredNotFound: Exception) {
        }
    }

    private fun composeSmsMessage() {
        // ACTION_SENDTO with an smsto URI targets messaging apps addressed to that number.
        val sendIntent = Intent(Intent.ACTION_SENDTO)
        sendIntent.data = Uri.parse("smsto:10000")
        try {
            startActivity(sendIntent)
        } catch (ignoredNotFound: Exception) {
        }
    }

    private fun openLink(linkUrl: String) {
        // Shared by web, mail and chat links; the URI scheme decides which app handles it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl))
        try {
            startActivity(intent)
        } catch (ignoredNotFound: Exception) {
        }
    }
}
