/*
 * Drives screen navigation for a single-activity UI by swapping fragments and showing dialogs
 * through MainActivity.__sharedInstance's fragment manager. A screen is named by its fully
 * qualified class name. getScreen turns that name into an instance by reflection, and pushScreen
 * puts it into R.id.navView, optionally recording a back-stack entry named after the class. The
 * launch and clear methods first empty the back stack with popBackstackToRoot, then push without a
 * back-stack entry so the new screen becomes the root. Most methods dereference the shared
 * activity with !!, so they need it to be set before they are called.
 */
package com.mitenia.hybridft

import android.os.Handler
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.mitenia.aylasdk.AylaLog

import java.lang.reflect.InvocationTargetException

private const val TAG = "FTBaseRouter"
 open class FTBaseRouter {


    /**
     * Passing a null name with POP_BACK_STACK_INCLUSIVE pops every entry. Pending transactions are
     * then flushed and an empty transaction is committed with state loss allowed.
     * IllegalStateException, which popBackStackImmediate throws once state is saved, and
     * NullPointerException, raised when no shared activity exists, are only logged.
     */
    open fun popBackstackToRoot() {
        try {
            val fragmentManager = MainActivity.__sharedInstance!!.supportFragmentManager
            fragmentManager.popBackStackImmediate(
                null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
            fragmentManager.executePendingTransactions()
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Log.d(TAG, "popBackstackToRoot: ignore : $e")
        } catch (e: NullPointerException) {
            Log.d(TAG, "popBackstackToRoot: ignore : $e")
        } catch (e: Exception) {
            Log.d(TAG, "popBackstackToRoot: e : $e")
        }
    }

    /**
     * Pops only the top entry, synchronously. Only IllegalStateException is swallowed, so a null
     * shared activity still throws here.
     */
    open fun popBackstack() {
        try {
            val fragmentManager = MainActivity.__sharedInstance!!.supportFragmentManager
            fragmentManager.popBackStackImmediate()
            fragmentManager.executePendingTransactions()
        } catch (e: IllegalStateException) {
            // ignored
        }
    }


    open fun pushScreen(fragmentName: String) {
        pushScreen(fragmentName, true)
    }

    /**
     * The screen replaces a cleared stack with no back-stack entry, so pressing back from it has
     * no earlier screen to return to.
     */
    fun launchSignInScreenFromStartfragment(fragmentName: String) {
        popBackstackToRoot()
        pushScreen(fragmentName, false)
    }

    fun launchHomeScreen(fragmentName: String) {
        popBackstackToRoot()
        pushScreen(fragmentName, false)
    }
    fun launchBottomBarScreen(fragmentName: String) {
        popBackstackToRoot()
        pushScreen(fragmentName, false)
    }
    /**
     * Handler() binds to the calling thread's looper, so this must run on a looper thread. The
     * push runs 200 ms after the stack is cleared.
     */
    fun clearStackAndPushScreen(fragmentName: String) {
        popBackstackToRoot()
        Handler().postDelayed({

            this.pushScreen(fragmentName, false)
        },200)

    }
    /**
     * The class name serves as both the fragment tag and the back-stack entry name.
     * commitAllowingStateLoss lets the swap happen even after onSaveInstanceState. The drawer is
     * closed after every successful push.
     */
    fun pushScreen(fragmentName: String, addToBackStack: Boolean) {


        AylaLog.e("FTBaseRouter","pushScreen  $fragmentName")
        val screen = getScreen(fragmentName)
        if (screen == null) {
            AylaLog.e("FTBaseRouter","No Screen is found with fragmentName")
            return
        }

        val transaction: FragmentTransaction =
            MainActivity.__sharedInstance!!.supportFragmentManager.beginTransaction()


        transaction.replace(R.id.navView, screen, screen.javaClass.name)
        if (addToBackStack) {
            transaction.addToBackStack(screen.javaClass.name)
        }
        transaction.commitAllowingStateLoss()

        MainActivity.__sharedInstance!!.closeDrawer()
    }

    /**
     * Returns null if the class cannot be found or if its public no-arg constructor is missing or
     * throws. The cast to Fragment is outside the caught exceptions, so a class that is not a
     * Fragment raises ClassCastException.
     */
    fun getScreen(fragmentName: String): Fragment? {
        val c =  getClassByName(fragmentName)

        var f: Fragment? = null
        if (c == null) {
            AylaLog.e("FTBaseRouter","Using default screen for class named $fragmentName")
            return null
        } else {
            try {
                val constructor = c.getConstructor()
                f = constructor.newInstance() as Fragment
            } catch (e: NoSuchMethodException) {
                AylaLog.e("FTBaseRouter","No default constructor found for $fragmentName")
            } catch (e: IllegalAccessException) {
                AylaLog.e("FTBaseRouter","Illegal access to constructor for $fragmentName")
            } catch (e: InstantiationException) {
                AylaLog.e("FTBaseRouter","InstantiationException trying to create $fragmentName")
            } catch (e: InvocationTargetException) {
                AylaLog.e("FTBaseRouter","InvocationTargetException trying to create $fragmentName")
            }
        }

        if (f == null) {
            AylaLog.w("FTBaseRouter","Creating default SepiaScreen for $fragmentName")
        }

        return f
    }


    /**
     * The name must be fully qualified because Class.forName resolves it exactly as given. A
     * missing class is logged and null is returned.
     */
    private fun getClassByName(name: String): Class<*>? {
        var retrn: Class<*>? = null
        try {
            val c = Class.forName(name)
            if (c != null) {
                retrn = c
            }
        } catch (e: ClassNotFoundException) {
            AylaLog.e("FTBaseRouter","No class found for configuration object. Expected $name")
        }
        return retrn
    }


    /**
     * Unlike the navView variant, this one targets a caller-chosen container and always adds an
     * unnamed back-stack entry. It uses plain commit(), which throws if state is already saved,
     * and it leaves the drawer as it is.
     */
    fun pushScreen(fragmentName: String, containerView: Int) {
        val screen = getScreen(fragmentName)
        if (screen == null) {
            AylaLog.e("FTBaseRouter","No Screen is found with fragmentName")
            return
        }
        val transaction: FragmentTransaction =
            MainActivity.__sharedInstance!!.supportFragmentManager.beginTransaction()

        transaction.replace(containerView, screen!!, screen.javaClass.name)
        transaction.addToBackStack(null).commit()

    }


    /**
     * The dialog is shown with an empty fragment tag. The tag parameter is passed to the dialog
     * itself and is not used as the fragment tag. Unset button texts are passed on as empty
     * strings.
     */
    fun pushDialog(
        title: String,
        message: String,
        tag: FTDialog.Companion.DialogConst,
        dialogCallBack: () -> Unit,
        showCancelButton: Boolean = true,
        okButtonText: String = "",
        cancelBtnText: String = ""
    ) {
        FTDialog.newInstance(
            title,
            message,
            tag,
            dialogCallBack,
            showCancelButton,
            okButtonText,
            cancelBtnText
        ).show(MainActivity.__sharedInstance!!.supportFragmentManager, "")
    }

    /**
     * The callback receives the entered text. As with pushDialog, it is shown with an empty
     * fragment tag, and the drawer is then closed.
     */
    fun pushInputDialog(
        title: String,
        message: String,
        tag: FTInputDialog.Companion.InputDialogConst,
        dialogCallBack: (String) -> Unit,
        showCancelButton: Boolean = true,
        okButtonText: String = ""
    ) {
        FTInputDialog.newInstance(
            title,
            message,
            tag,
            dialogCallBack,
            showCancelButton,
            okButtonText
        ).show(MainActivity.__sharedInstance!!.supportFragmentManager, "")

        MainActivity.__sharedInstance!!.closeDrawer()
    }

    fun pushAlertDialog(title: String, message: String, tag: FTAlertDialog.Companion.AlertDialogConst, dialogCallBack: (Boolean) -> Unit) {
        FTAlertDialog.newInstance(title, message,tag, dialogCallBack
        ).show(MainActivity.__sharedInstance!!.supportFragmentManager, "")

        MainActivity.__sharedInstance!!.closeDrawer()
    }

    /**
     * Work is posted to the current looper and runs later. It is skipped if the activity is gone
     * or its state is already saved. Otherwise it pops the top entry and pushes the sign-in screen
     * without a back-stack entry.
     */
    fun pushSignInOnSessionClose(fragmentName: String) {
        Handler().post(Runnable {
            if (MainActivity.__sharedInstance != null) {
                val supportFragmentManager: FragmentManager =
                    MainActivity.__sharedInstance!!.supportFragmentManager
                if (!supportFragmentManager.isStateSaved) {
                    supportFragmentManager.popBackStackImmediate()
                    this.pushScreen(fragmentName, false)
                }
            }
        })


    }
}
