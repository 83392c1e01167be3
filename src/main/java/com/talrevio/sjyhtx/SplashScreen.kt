/*
 * Draws a full-screen splash image and, while the privacy flag is false, lays a modal consent
 * dialog over it. The dialog body is one annotated string with two tappable spans, and each span
 * opens WebViewActivity with a local HTML file name. The two buttons report the user's choice
 * upward through onPrivacyPolicyAgreed as true or false. The dialog cannot close itself, so it
 * stays until the caller recomposes SplashScreen with privacyPolicyAccepted set to true.
 */
package com.talrevio.sjyhtx

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

/**
 * 用户态：首次未同意前展示隐私弹窗。
 * 说明：
 * - 弹窗文案中的用户协议/隐私政策采用注解点击，点击后跳转 WebViewActivity 展示本地 html 文件。
 */
@Composable fun SplashScreen(
    privacyPolicyAccepted: Boolean,
    onPrivacyPolicyAgreed: (Boolean) -> Unit
) {
    // The Box stacks its children in order, so the image is drawn first and the dialog sits on top
    // of it.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // FillBounds stretches the image to the screen on both axes and ignores its aspect ratio,
        // so nothing is cropped and no bars are left.
        Image(
            painter = painterResource(id = AppResources.mipmapRes2131492865),
            contentDescription = null, // 装饰性元素，屏幕阅读器应忽略
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        // Declining only calls the callback with false and does not hide anything here, so what
        // happens after a refusal depends on the caller.
        if (!privacyPolicyAccepted) {
            PrivacyPolicyDialog(
                onDismiss = { onPrivacyPolicyAgreed(false) },
                onConfirm = { onPrivacyPolicyAgreed(true) }
            )
        }
    }
}

/**
 * Both buttons simply forward to the callbacks they are given, and back presses, outside taps and
 * dismiss requests are all ignored.
 */
@Composable fun PrivacyPolicyDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    // 获取Context
    val context = LocalContext.current

    // 以资源 ID 0 重置 Context 的主题
    context.setTheme(0)

    // 禁止返回键和点击外部关闭，且不使用平台默认宽度
    val dialogProperties = DialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        usePlatformDefaultWidth = false,
        decorFitsSystemWindows = false
    )

    // 公共变量
    val shape = RoundedCornerShape(25.dp)
    val textStyle = MaterialTheme.typography.bodyMedium.copy(textAlign = TextAlign.Start)
    // This is a fraction of the available width, so on a 400 dp wide screen the dialog is 340 dp
    // wide. It only takes effect because the platform default width is turned off.
    val fillWidth = .85f

    // The empty handler keeps the dialog open even when it is asked to dismiss, so only the two
    // buttons can end it.
    AlertDialog(
        modifier = Modifier.wrapContentSize().fillMaxWidth(fillWidth),
        onDismissRequest = {  }, // 禁止点击外部关闭
        title = SplashComposables.titleText,
        text = {
            val annotatedText = buildAnnotatedString {
                // The leading sentence is a format resource, and a second string resource is
                // substituted into it as its argument.
                append(stringResource(id = AppResources.stringRes2131624284, stringResource(id = AppResources.stringRes2131624129)))

                // 添加可点击的"用户协议"
                val userAgreementLink = "https://www.example.com/user-agreement"
                // The annotation is pushed before the style and both are popped after the link
                // text. The tagged range therefore covers exactly that text, which is the range
                // the click lookup matches.
                pushStringAnnotation(tag = "user_agreement", annotation = userAgreementLink)
                pushStyle(
                    SpanStyle(
                        color = MaterialTheme.colorScheme.primary,
                        textDecoration = TextDecoration.Underline
                    )
                )
                append(stringResource(id = AppResources.userAgreement))
                pop()
                pop()

                // Connector text between the links is outside any annotation, so tapping it opens
                // nothing.
                append(stringResource(id = AppResources.stringRes2131624277))

                // 添加可点击的"隐私政策"
                val privacyPolicyLink = "https://www.example.com/privacy-policy"
                pushStringAnnotation(tag = "privacy_policy", annotation = privacyPolicyLink)
                pushStyle(
                    SpanStyle(
                        color = MaterialTheme.colorScheme.primary,
                        textDecoration = TextDecoration.Underline
                    )
                )
                append(stringResource(id = AppResources.privacyPolicy))
                pop()
                pop()

                // Trailing text closes the sentence and, like the connector text, cannot be
                // clicked.
                append(stringResource(id = AppResources.stringRes2131624278))
            }

            // 处理点击事件
            ClickableText(
                text = annotatedText,
                style = textStyle,
                onClick = { offset ->
                    // 查询用户协议点击
                    annotatedText.getStringAnnotations(tag = "user_agreement", start = offset, end = offset)
                        .firstOrNull()?.let {
                            // 启动WebView活动显示用户协议(本地HTML)
                            val intent = Intent(context, WebViewActivity::class.java).apply {
                                // Only a bare file name is sent under the htmlFileName key, not a
                                // path or URL. The annotation's own value is not read here.
                                putExtra("htmlFileName", "user.html")  // 仅传递文件名
                            }
                            context.startActivity(intent)
                            // Returning here stops after the user agreement opens, so the privacy
                            // check is never run for the same tap.
                            return@ClickableText
                        }

                    // 查询隐私政策点击
                    annotatedText.getStringAnnotations(tag = "privacy_policy", start = offset, end = offset)
                        .firstOrNull()?.let {
                            // 启动WebView活动显示隐私政策(本地HTML)
                            val intent = Intent(context, WebViewActivity::class.java).apply {
                                putExtra("htmlFileName", "privacy_policy.html")  // 仅传递文件名
                            }
                            context.startActivity(intent)
                        }
                }
            )
        },
        confirmButton = {
            TextButton(onClick = onConfirm, content = SplashComposables.primaryButtonText)
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = SplashComposables.secondaryButtonText)
        },
        shape = shape, // 设置圆角
        properties = dialogProperties,
    )
}
