/*
 * Stand-in for androidx.fragment's DialogFragment (an AAR no registry here serves): the platform's
 * android.app.DialogFragment does the work (context, onCreateDialog, onDismiss, show).
 */
package androidx.fragment.app;

public class DialogFragment extends android.app.DialogFragment {
}
