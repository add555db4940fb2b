/*
 * Shows one news article, fetched through NewsRepository.loadArticle for a given source and
 * externalId, as a scrollable column of right-aligned text. Two pieces of remembered state,
 * article and errorMessage, are filled by a LaunchedEffect and read by the body. The body then
 * shows an error panel, a loading spinner or the article itself. Article content blocks are drawn
 * by type: list items become bullet lines, headings get heavier and larger text, and everything
 * else uses the block text.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.cyreren.app.data.news.NewsArticleDto
import com.cyreren.app.data.news.NewsRepository
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import com.cyreren.app.ui.theme.PersianHubSurfaceHigh

@Composable
fun NewsArticleScreen(newsRepository: NewsRepository, source: String, externalId: String, onBack: () -> Unit) {
    // A null article means the load is still running or has failed; errorMessage tells the two
    // apart.
    var article by remember { mutableStateOf<NewsArticleDto?>(null) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // Keyed on source and externalId, so changing either one cancels the running load and starts a
    // new one, while plain recompositions do not reload.
    LaunchedEffect(source, externalId) {
        // The previous article or error is cleared first, so neither outlives its key.
        article = null
        errorMessage = null
        // loadArticle returns a Result; a failure whose exception has no message falls back to the
        // fixed text below.
        newsRepository.loadArticle(source, externalId)
            .onSuccess { article = it }
            .onFailure { errorMessage = it.message ?: "خبر دریافت نشد" }
    }
    CatalogScreenSurface {
        // The error check must come before the null-article check, because a failed load leaves
        // article null and would otherwise show the spinner forever.
        when {
            errorMessage != null -> CatalogCenterState { CatalogStatePanel("خبر در دسترس نیست", errorMessage.orEmpty(), "بازگشت", onBack) }
            article == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = PersianHubPremiumGold) }
            else -> {
                // The !! is needed because a delegated var cannot be smart-cast; the previous
                // branch has already ruled out null.
                val shownArticle = article!!
                Column(Modifier.fillMaxSize().statusBarsPadding().verticalScroll(rememberScrollState()).padding(18.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                    OutlinedButton(onClick = onBack, modifier = Modifier.align(Alignment.Start)) { Text("بازگشت") }
                    // The image is drawn only when imageUrl is non-null. FillWidth scales it to
                    // the column width while keeping its aspect ratio.
                    shownArticle.imageUrl?.let { imageUrl ->
                        AsyncImage(
                            model = imageUrl,
                            contentDescription = null,
                            contentScale = ContentScale.FillWidth,
                            modifier = Modifier.fillMaxWidth().background(PersianHubSurfaceHigh, RoundedCornerShape(18.dp)),
                        )
                    }
                    Text(shownArticle.sourceName, color = PersianHubPremiumGold, fontWeight = FontWeight.Bold, textAlign = TextAlign.Right, modifier = Modifier.fillMaxWidth())
                    Text(shownArticle.title, color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Black, textAlign = TextAlign.Right, style = MaterialTheme.typography.headlineMedium, modifier = Modifier.fillMaxWidth())
                    shownArticle.summary?.let { summary ->
                        Text(summary, color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Right, style = MaterialTheme.typography.titleMedium, modifier = Modifier.fillMaxWidth())
                    }
                    // For example, a "list" block with items ["a", "b"] becomes "• a\n• b". Any
                    // other type uses its text, and a null text becomes empty.
                    shownArticle.content.forEach { block ->
                        val text = if (block.type == "list") block.items.joinToString("\n") { "• $it" } else block.text.orEmpty()
                        // Blank results, such as an empty list or missing text, are skipped so
                        // they leave no extra 14.dp gap in the column.
                        if (text.isNotBlank()) {
                            Text(
                                text = text,
                                color = MaterialTheme.colorScheme.onSurface,
                                fontWeight = if (block.type == "heading") FontWeight.Black else FontWeight.Normal,
                                textAlign = TextAlign.Right,
                                style = if (block.type == "heading") MaterialTheme.typography.titleLarge else MaterialTheme.typography.bodyLarge,
                                modifier = Modifier.fillMaxWidth(),
                            )
                        }
                    }
                }
            }
        }
    }
}
