/*
 * Shows a full-screen page with a tappable back header, a divider and the onboarding tiles held by
 * the app-wide home view model. The header row and the Onboarding content both call the same
 * onClick, so the caller decides what either tap does; by default nothing happens.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.presentation.s03_onboarding.Onboarding
import de.brilaro.cewe.idcam.ui.theme.ceweHead

@Composable
fun OnboardingComposable(title: String, onClick: () -> Unit = { }) {
  // With no initial value, collectAsState needs a StateFlow, so its current tiles show at once and
  // each later emission recomposes this screen.
  val state =
    IdCamApp.appModule.homeViewModel.onBoardingTiles.collectAsState()

  // The outer column insets all content by 12dp on each side and 26dp at the top, over the theme
  // background.
  Column(
    modifier = Modifier
      .fillMaxSize()
      .background(MaterialTheme.colorScheme.background)
      .padding(horizontal = 12.dp)
      .padding(top = 26.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // The clickable covers the whole full-width row, so a tap on the arrow, the title or the empty
    // space to their right calls onClick.
    Row(
      modifier = Modifier.fillMaxWidth().height(25.dp).defaultMinSize(
        minWidth = 1.dp,
        minHeight = 1.dp,
      ).clickable(onClick = { onClick() }),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top
    ) {
      // The arrow is tinted with onSurface so it keeps the same color as the title in light and
      // dark themes.
      Image(
        painter = painterResource(id = R.drawable.arrow_go_back),
        contentDescription = stringResource(R.string.general_go_back),
        modifier = Modifier.size(16.dp).align(Alignment.CenterVertically),
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface),
      )
      Text(
        text = title,
        modifier = Modifier.padding(
          start = 8.dp
        ),
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 18.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Medium,
        fontFamily = ceweHead,
        lineHeight = 25.sp,
      )
    }
    // The divider adds 16dp above and below, separating the header from the list.
    HorizontalDivider(
      modifier = Modifier.padding(top = 16.dp, bottom = 16.dp, start = 0.dp, end = 0.dp),
      thickness = 1.dp,
      color = MaterialTheme.colorScheme.outline
    )
    Column(
      modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 0.dp),
    ) {

      // The list is read from state.value here, so changes to the tiles recompose Onboarding, and
      // its onClick is sent to the same callback as the back row.
      Onboarding(
        modifier = Modifier
          .fillMaxSize()
          .background(MaterialTheme.colorScheme.background),
        list = state.value,
        onClick = {
          onClick()
        }
      )

    }
  }
}
