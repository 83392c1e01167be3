/*
 * Holds typographic and symbol characters as compile-time char constants, so javac inlines their
 * uses and no code needs this class loaded to read them. A singleton INSTANCE sits beside the
 * static fields. The empty $annotations methods exist only to carry Kotlin annotations:
 * SinceKotlin marks two aliases, while Deprecated and DeprecatedSinceKotlin flag the two misspelt
 * guillemet names, which hold the same values as the correct ones.
 */
package text;

import kotlin.Deprecated;
import kotlin.DeprecatedSinceKotlin;
import kotlin.ReplaceWith;
import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

public final class TypographicSymbols {
   /**
    * Built through the int constructor; the constants are static, so the instance holds no state.
    */
   @NotNull
   public static final TypographicSymbols INSTANCE = new TypographicSymbols(0);
   public static final char nbsp = '\u00a0';
   public static final char times = '×';
   public static final char cent = '¢';
   public static final char pound = '£';
   public static final char section = '§';
   public static final char copyright = '©';
   /**
    * Given as numeric char codes, not literals; each misspelt "Guillemete" field holds the same
    * code as the correctly spelt field beside it.
    */
   public static final char leftGuillemet = 171;
   public static final char leftGuillemete = 171;
   public static final char rightGuillemet = 187;
   public static final char rightGuillemete = 187;
   public static final char registered = '®';
   public static final char degree = '°';
   public static final char plusMinus = '±';
   public static final char paragraph = '¶';
   public static final char middleDot = '·';
   public static final char half = '½';
   public static final char enDash = '–';
   public static final char emDash = '—';
   public static final char leftSingleQuote = '‘';
   public static final char rightSingleQuote = '’';
   public static final char lowSingleQuote = '‚';
   public static final char leftDoubleQuote = '“';
   public static final char rightDoubleQuote = '”';
   public static final char lowDoubleQuote = '„';
   public static final char dagger = '†';
   public static final char doubleDagger = '‡';
   public static final char bullet = '•';
   /**
    * Written as a Unicode escape, unlike most of its neighbours; the value is the same as a
    * literal would be.
    */
   public static final char ellipsis = '\u2026';
   public static final char prime = '′';
   public static final char doublePrime = '″';
   public static final char euro = '€';
   public static final char trademark = '\u2122';
   public static final char almostEqual = '≈';
   public static final char notEqual = '≠';
   public static final char lessOrEqual = '≤';
   public static final char greaterOrEqual = '≥';
   /**
    * From here on the constants are plain ASCII characters.
    */
   public static final char quote = '"';
   public static final char amp = '&';
   public static final char lt = '<';
   public static final char gt = '>';
   public static final char dollar = '$';

   public TypographicSymbols() {
   }

   @SinceKotlin(
      version = "1.6"
   )
   public static void leftGuillemetAlias$annotations() {
   }

   /**
    * Flags the misspelt left constant with a warning-level deprecation whose message points to
    * leftGuillemet.
    */
   @Deprecated(
      message = "This constant has a typo in the name. Use leftGuillemet instead.",
      replaceWith = @ReplaceWith(
         expression = "Typography.leftGuillemet",
         imports = {}
      )
   )
   @DeprecatedSinceKotlin(
      warningSince = "1.6"
   )
   public static void leftGuillemetTypo$annotations() {
   }

   @SinceKotlin(
      version = "1.6"
   )
   public static void rightGuillemetAlias$annotations() {
   }

   /**
    * Flags the misspelt right constant with the same warning-level deprecation, pointing to
    * rightGuillemet.
    */
   @Deprecated(
      message = "This constant has a typo in the name. Use rightGuillemet instead.",
      replaceWith = @ReplaceWith(
         expression = "Typography.rightGuillemet",
         imports = {}
      )
   )
   @DeprecatedSinceKotlin(
      warningSince = "1.6"
   )
   public static void rightGuillemetTypo$annotations() {
   }

   public TypographicSymbols(int i) {
   }
}
