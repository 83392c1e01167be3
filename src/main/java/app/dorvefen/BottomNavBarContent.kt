/*
 * Supplies the three items of a Material 3 navigation bar as a composable that runs on the bar's
 * RowScope. The current route string decides which item is highlighted. A click calls a companion
 * helper, which navigates to that tab's route only when it differs from the current one and
 * applies options that trim the back stack. The class holds no state beyond the route and
 * controller it is given.
 */
package app.dorvefen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.NavigationBarItem
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

private class BottomNavBarContent(
    private val route: String,
    private val controller: NavHostController
) : @Composable (RowScope) -> Unit {

    @Composable
    private fun content(navigationBar: RowScope) {
        // An item counts as selected only when the route equals its literal name exactly.
        navigationBar.NavigationBarItem(
            selected = route == "first",
            onClick = { openFirst(route, controller) },
            icon = AppScreens.firstTabIcon,
            label = AppScreens.firstTabLabel
        )

        navigationBar.NavigationBarItem(
            selected = route == "second",
            onClick = { openSecond(route, controller) },
            icon = AppScreens.secondTabIcon,
            label = AppScreens.secondTabLabel
        )

        navigationBar.NavigationBarItem(
            selected = route == "third",
            onClick = { openThird(route, controller) },
            icon = AppScreens.thirdTabIcon,
            label = AppScreens.thirdTabLabel
        )
    }

    @Composable
    override fun invoke(navigationBar: RowScope) {
        content(navigationBar)
    }

    companion object {
        /**
         * Tapping the tab that is already shown does nothing, so its screen is not pushed again.
         */
        private fun openFirst(route: String, controller: NavHostController): Unit {
            if (route != "first") { controller.navigate("first") { applyFirstOptions(controller, this) } }
        }

        // Pops back to the graph's start destination and keeps a single copy of the target on top.
        private fun applyFirstOptions(controller: NavHostController, options: NavOptionsBuilder): Unit {
            // The popUpTo is not inclusive, so the start destination stays; for example, a stack
            // of start, second, detail becomes start, first.
            options.popUpTo(controller.graph.startDestinationId)
            options.launchSingleTop = true
        }

        private fun openSecond(route: String, controller: NavHostController): Unit {
            if (route != "second") { controller.navigate("second") { applySecondOptions(controller, this) } }
        }

        /**
         * This applies the same options as the first tab, so moving between tabs leaves at most
         * the start destination plus one tab.
         */
        private fun applySecondOptions(controller: NavHostController, options: NavOptionsBuilder): Unit {
            options.popUpTo(controller.graph.startDestinationId)
            options.launchSingleTop = true
        }

        private fun openThird(route: String, controller: NavHostController): Unit {
            if (route != "third") { controller.navigate("third") { applyThirdOptions(controller, this) } }
        }

        private fun applyThirdOptions(controller: NavHostController, options: NavOptionsBuilder): Unit {
            options.popUpTo(controller.graph.startDestinationId)
            options.launchSingleTop = true
        }
    }
}
