package com.mitenia.hybridft

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment

private const val TAG = "MainActivity"
class MainActivity : AppCompatActivity() {

    private val navHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Replaces the graph's start destination at launch.
        navHostFragment.navController.graph.setStartDestination(R.id.startFragment)
    }

    override fun onBackPressed() {
        // super is not called, so the system back press never pops the stack or finishes this
        // activity.
        Log.d(TAG, "onBackPressed: ")
    }
}
