/*
 * Draws the noise meter screen: a scaffold with top-bar shortcuts, a three-tab bottom bar and an
 * inner NavHost whose first tab is the live meter. FirstPager collects the view model's uiState
 * and renders it in four ways: an animated decibel number, a waveform curve on a Canvas, a
 * gradient scale with a marker, and a level label. Decibel values are mapped linearly from the
 * 30–100 range in both the waveform and the scale. Metering starts only after the
 * StartMeteringDialog confirms. Stopping calls the view model and then asks the hosting
 * MainActivity to show a reward video ad.
 */
package app.dorvefen

import android.graphics.Point
import android.util.Log
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Help
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.talrevio.sjyhtx.MainActivity
import com.talrevio.sjyhtx.R
import com.talrevio.sjyhtx.ui.viewmodels.NoiseMeterViewModel
import dialogs.StartMeteringDialog
import model.NoiseLevel

/**
 * Hosts its own NavController, so the bottom-bar tabs switch content inside this screen. The
 * top-bar callbacks hand navigation to the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NoiseMeterScreen(
    onNavigateToHistory: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToDorveFen: () -> Unit,
    viewModel: NoiseMeterViewModel = hiltViewModel()
) {
    // Remembered here and passed into FirstPager, so the start dialog receives this scaffold's
    // snackbar host.
    val snackbarHostState = remember { SnackbarHostState() }
    val navController = rememberNavController()
    // Observing the back stack as state recomposes the bottom bar on every navigation, which keeps
    // the selected tab in step with the shown route.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Null before the NavHost sets its first destination, so no tab is selected for that frame.
    val currentRoute = navBackStackEntry?.destination?.route

    // The transparent container lets whatever is drawn behind this screen show through.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.stringRes2131624152)) },
                actions = {
                    IconButton(onClick = onNavigateToDorveFen) {
                        Icon(Icons.Default.Help, contentDescription = stringResource(R.string.stringRes2131624179))
                    }
                    IconButton(onClick = onNavigateToSettings) {
                        Icon(Icons.Default.Settings, contentDescription = stringResource(R.string.stringRes2131624156))
                    }
                    IconButton(onClick = onNavigateToHistory) {
                        Icon(Icons.Default.History, contentDescription = stringResource(R.string.stringRes2131624131))
                    }
                }
            )
        },
        bottomBar = {
            NavigationBar {
                // Each item is selected by comparing the current route with the same string that
                // its onClick navigates to. Popping to the start destination and keeping a single
                // copy on top stops the back stack from growing as tabs are tapped.
                NavigationBarItem(
                    icon = { Icon(Icons.Default.Mic, contentDescription = stringResource(R.string.stringRes2131624254)) },
                    label = { Text(stringResource(R.string.stringRes2131624254)) },
                    selected = currentRoute == "first",
                    onClick = { navController.navigate("first") { popUpTo(navController.graph.startDestinationId); launchSingleTop = true } }
                )

                NavigationBarItem(
                    icon = { Icon(Icons.Default.History, contentDescription = stringResource(R.string.stringRes2131624131)) },
                    label = { Text(stringResource(R.string.stringRes2131624131)) },
                    selected = currentRoute == "second",
                    onClick = { navController.navigate("second") { popUpTo(navController.graph.startDestinationId); launchSingleTop = true } }
                )

                NavigationBarItem(
                    icon = { Icon(Icons.Default.Info, contentDescription = stringResource(R.string.stringRes2131624179)) },
                    label = { Text(stringResource(R.string.stringRes2131624179)) },
                    selected = currentRoute == "third",
                    onClick = { navController.navigate("third") { popUpTo(navController.graph.startDestinationId); launchSingleTop = true } }
                )
            }
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState)
        },
        containerColor = Color.Transparent
    ) { padding ->
        NavHost(
            navController = navController,
            startDestination = "first",
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            composable("first") {
                // Passes the screen-level view model rather than letting FirstPager resolve one
                // scoped to this back-stack entry, so metering state is not tied to the tab's
                // entry.
                FirstPager(viewModel, snackbarHostState)
            }
            composable("second") {
                HistoryScreen(
                    onNavigateBack = {}, toChart = {}
                )
            }
            composable("third") {
                EditPage()
            }
        }
    }
}

/**
 * Renders metering state from viewModel.uiState. The only state it keeps locally is whether the
 * start dialog is open.
 */
@Composable
fun FirstPager(viewModel: NoiseMeterViewModel = hiltViewModel(), snackbarHostState: SnackbarHostState) {
    // Recomposes on every uiState emission. Decibel, waveform, level and isRecording all come from
    // this one snapshot.
    val uiState by viewModel.uiState.collectAsState()
    val infiniteTransition = rememberInfiniteTransition(label = "waveform")
    val context = LocalContext.current
    val colors = MaterialTheme.colorScheme
    // Controls whether the start dialog is shown
    var showStartDialog by remember { mutableStateOf(false) }

    val waveformOffset by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "waveform_offset"
    )

    // Springs the shown number toward each new decibel reading; a damping ratio of 0.5 lets it
    // overshoot and settle instead of jumping.
    val animatedDb by animateFloatAsState(
        targetValue = uiState.decibel,
        animationSpec = spring(
            dampingRatio = 0.5f,
            stiffness = 200f
        ),
        label = "db_animation"
    )

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Modifier order matters: the horizontal padding sits outside the background, while the
        // vertical padding comes after clickable, so it is both coloured and tappable. When the
        // context is not a MainActivity, the tap does nothing.
        Text(text = "观看广告", modifier = Modifier.padding(horizontal = 30.dp).fillMaxWidth().background(colors.surface).clickable {
            (context as? MainActivity)?.presentRewardVideo()
        }.padding(vertical = 10.dp), color = colors.primary, textAlign = TextAlign.Center)


        // toInt truncates, so an animated 64.9 shows as 64.
        Text(
            text = "${animatedDb.toInt()} ${stringResource(R.string.stringRes2131624186)}",
            color = colors.primary,
            fontSize = 56.sp,
            modifier = Modifier.padding(top = 22.dp)
        )

        Text(text = stringResource(R.string.stringRes2131624153), color = colors.onBackground, fontSize = 18.sp)

        Spacer(Modifier.height(24.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .background(colors.surfaceVariant)
        ) {
            // Each levelHistory entry is a decibel value. An empty list shows the placeholder text
            // instead of the canvas.
            val points = uiState.levelHistory
            if (points.isNotEmpty()) {
                Canvas(modifier = Modifier.fillMaxSize()) {
                    val width = size.width
                    val height = size.height
                    // Spreads points evenly so the last lands at x = width. For example, 11 points
                    // on 1000 px gives a step of 100. With one point the divisor is coerced to 1,
                    // so the step is the full width and nothing is divided by zero.
                    val step = width / (points.size - 1).coerceAtLeast(1)
                    val gridColor = colors.onSurfaceVariant.copy(alpha = 0.1f)
                    // Five lines at 0, h/4, h/2, 3h/4 and h, so the top and bottom edges are
                    // included.
                    repeat(5) { row ->
                        val y = row * height / 4
                        drawLine(
                            color = gridColor,
                            start = Offset(0f, y),
                            end = Offset(width, y),
                            strokeWidth = 1f
                        )
                    }
                    val waveformBrush = Brush.linearGradient(
                        colors = listOf(colors.primary, colors.secondary),
                        start = Offset(0f, 0f),
                        end = Offset(width, 0f)
                    )

                    val fillBrush = Brush.linearGradient(
                        colors = listOf(
                            colors.primary.copy(alpha = 0.2f),
                            colors.secondary.copy(alpha = 0.2f)
                        ),
                        start = Offset(0f, 0f),
                        end = Offset(width, 0f)
                    )
                    val path = Path()
                    var pPoints: ArrayList<Point> = arrayListOf()
                    points.forEachIndexed { index, d ->
                        val x = index * step
                        // Maps 30–100 dB onto the height with louder values higher. For a 300 px
                        // box, 65 dB gives (35/70)·300 = 150, so y = 150. The clamp pins values
                        // under 30 to the bottom and values over 100 to the top.
                        val y = height - ((d - 30f) / (100f - 30f) * height).coerceIn(0f, height)
                        // android.graphics.Point holds Ints, so fractional pixels are truncated
                        // here.
                        val point = Point(x.toInt(), y.toInt())
                        pPoints.add(point)
                    }

                    // Orders points left to right so the path's line segments always advance along
                    // x.
                    pPoints.sortBy { it.x }
                    pPoints.forEachIndexed { index, point ->
                        if (index == 0) {
                            path.moveTo(point.x.toFloat(), point.y.toFloat())
                            // This second moveTo replaces the first as the subpath start, so the
                            // curve begins at the left edge at the first point's height.
                            path.moveTo(0f, point.y.toFloat())
                            path.lineTo(point.x.toFloat(), point.y.toFloat())
                        } else {
                            path.lineTo(point.x.toFloat(), point.y.toFloat())
                            // Extends the last level flat to the right edge. This branch sits
                            // under else, so a single-point waveform gets no such extension.
                            if (index == pPoints.size - 1) {
                                path.lineTo(width, point.y.toFloat())
                            }
                        }
                    }
                    // Writes the step, the raw values and the pixel points on every redraw of the
                    // canvas.
                    Log.d("TAG", "NoiseMeterScreen: step=$step size.width=${size.width}")
                    Log.d("TAG", "NoiseMeterScreen: points=$points")
                    Log.d("TAG", "NoiseMeterScreen: pPoints=$pPoints")

                    // 2. 先绘制曲线（加粗）
                    drawPath(
                        path = path,
                        brush = waveformBrush,
                        style = Stroke(width = 4f)
                    )

                    // 3. 再绘制填充区域（可选）
                    path.apply {
                        // Appended only after the stroke is drawn, so the outline never traces the
                        // bottom edge. The same path is then closed down to the bottom corners to
                        // form the fill region.
                        lineTo(size.width, size.height)
                        lineTo(0f, size.height)
                    }
                    // Drawn after the stroke, so the 20% alpha fill lies over the curve.
                    drawPath(
                        path = path,
                        brush = fillBrush
                    )
                }
            } else {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = stringResource(R.string.stringRes2131624397),
                        color = colors.onSurfaceVariant,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        Spacer(Modifier.height(24.dp))

        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .height(32.dp)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(colors.primary, colors.secondary, colors.error)
                        )
                    )
            )
            // Same 30–100 mapping as the waveform. For example, 65 dB gives 0.5, and readings
            // outside the range pin the marker at either end.
            val decibelProgress = ((uiState.decibel - 30f) / (100f - 30f)).coerceIn(0f, 1f)
            // Offsets the marker by the bar width minus its own 2 dp. At progress 1 its right edge
            // lands at the bar's right edge.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(2.dp)
                    .offset(x = (maxWidth - 2.dp) * decibelProgress)
                    .background(colors.surface)
            )
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // SpaceBetween puts the first and last of the eight ticks on the box edges,
                // matching the eight labels below.
                repeat(8) {
                    Box(
                        modifier = Modifier
                            .width(1.dp)
                            .height(8.dp)
                            .background(colors.surface.copy(alpha = 0.5f))
                    )
                }
            }

            // Shifted 16 dp down within the 32 dp bar, so the labels sit under the tick marks.
            // SpaceBetween aligns "30" to the left end and "100" to the right.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(y = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(text = "30", color = colors.surface, fontSize = 12.sp)
                Text(text = "40", color = colors.surface, fontSize = 12.sp)
                Text(text = "50", color = colors.surface, fontSize = 12.sp)
                Text(text = "60", color = colors.surface, fontSize = 12.sp)
                Text(text = "70", color = colors.surface, fontSize = 12.sp)
                Text(text = "80", color = colors.surface, fontSize = 12.sp)
                Text(text = "90", color = colors.surface, fontSize = 12.sp)
                Text(text = "100", color = colors.surface, fontSize = 12.sp)
            }
        }

        Spacer(Modifier.height(8.dp))

        // Exhaustive over the three NoiseLevel values, so adding a level requires a new branch
        // here and in levelColor.
        val levelText = when (uiState.level) {
            NoiseLevel.QUIET -> stringResource(R.string.stringRes2131624396)
            NoiseLevel.NORMAL -> stringResource(R.string.stringRes2131624255)
            NoiseLevel.LOUD -> stringResource(R.string.stringRes2131624253)
        }

        val levelColor = when (uiState.level) {
            NoiseLevel.QUIET -> colors.primary
            NoiseLevel.NORMAL -> colors.secondary
            NoiseLevel.LOUD -> colors.error
        }

        Text(text = levelText, color = levelColor, fontSize = 20.sp)

        Spacer(Modifier.height(32.dp))

        // uiState.isRecording reflects metering in the view model, while showStartDialog only opens
        // the dialog. Starting therefore never calls the view model directly.
        Button(
            onClick = {
                if (uiState.isRecording) {
                    // Metering stops first, then the ad is requested from the hosting MainActivity
                    // when there is one.
                    viewModel.stopMetering()
                    (context as? MainActivity)?.presentRewardVideo()
                } else {
                    showStartDialog = true
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
        ) {
            // The icon and the label switch on the same flag, so the Stop and Play visuals always
            // agree with the text.
            Icon(
                imageVector = if (uiState.isRecording) Icons.Default.Stop else Icons.Default.PlayArrow,
                contentDescription = stringResource(
                    if (uiState.isRecording) R.string.stringRes2131624295 else R.string.stringRes2131624293
                )
            )

            Spacer(Modifier.width(8.dp))

            Text(
                text = stringResource(
                    if (uiState.isRecording) R.string.stringRes2131624295 else R.string.stringRes2131624293
                )
            )
        }

        Text(
            text = stringResource(R.string.stringRes2131624185),
            modifier = Modifier.padding(top = 8.dp),
            fontSize = 12.sp,
            color = colors.onSurfaceVariant.copy(alpha = 0.7f),
            textAlign = TextAlign.Center
        )
    }

    // Placed outside the Column, so the dialog is not part of the scrolling layout.
    if (showStartDialog) {
        // The flag is cleared on both outcomes, so cancelling also closes the dialog. Only a
        // confirmation starts metering.
        StartMeteringDialog({ confirmed ->
            if (confirmed) {
                viewModel.startMetering()
            }
            showStartDialog = false
        }, snackbarHostState)
    }
}
