package com.mitenia.usecaselib_android.features.configParser

// Nested data holders for the setup screens.
class ConfigParser {
          /**
           * Parameter order fixes the generated component functions, so reordering changes what
           * destructuring callers receive.
           */
          data class SetupInstruction(
              val id: String,
              val descriptive_image: String,
              val instruction_message: String,
              val title: String,
              val help_message: String
          )
          /**
           * Same five fields as SetupInstruction but camelCased; as separate data classes, the two
           * never compare equal even with identical values.
           */
          data class SetupConfirmScreen(
              val id: String,
              val descriptiveImage: String,
              val instructionMessage: String,
              val title: String,
              val helpMessage: String
          )
          data class SetupConnectivityHelpScreen(
              val id: String,
              val descriptive_image: String,
              val instructions: List<ConfigParser.Instruction>,
              val title: String
          )

          /**
           * No defaults, so every flag must be passed when constructing.
           */
          data class SetupOptionalScreens(
              val videoPreviewScreen: Boolean,
              val videoReviewNotificationsScreen: Boolean,
              val videoSubscriptionScreen: Boolean
          )
          data class SetupDeviceConnectingScreen(
              val descriptiveImage: String,
              val instructionMessage: String,
              val title: String
          )
          data class SetupConnectWifiScreen(
              val title: String,
              val devicePasswordField: Boolean
          )
          data class SetupDeviceHelpScreen(
              val descriptiveImage: String,
              val instructionMessage: String,
              val title: String
          )
}
