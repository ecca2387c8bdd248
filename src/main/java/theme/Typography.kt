/*
 * Holds nine text styles, textXs through text5Xl, and gives them value semantics. The constructor
 * copies each style into a private field; equals and hashCode both cover all nine fields, so two
 * instances built from equal styles compare equal and hash alike, and toString lists all nine.
 */
package theme

import androidx.compose.ui.text.TextStyle

class Typography(
    textXs: TextStyle,
    textSm: TextStyle,
    textBase: TextStyle,
    textLg: TextStyle,
    textXl: TextStyle,
    text2Xl: TextStyle,
    text3Xl: TextStyle,
    text4Xl: TextStyle,
    text5Xl: TextStyle
) {
    private val textXs: TextStyle
    private val textSm: TextStyle
    private val textBase: TextStyle
    private val textLg: TextStyle
    private val textXl: TextStyle
    private val text2Xl: TextStyle
    private val text3Xl: TextStyle
    private val text4Xl: TextStyle
    private val text5Xl: TextStyle

    init {
        this.textXs = textXs
        this.textSm = textSm
        this.textBase = textBase
        this.textLg = textLg
        this.textXl = textXl
        this.text2Xl = text2Xl
        this.text3Xl = text3Xl
        this.text4Xl = text4Xl
        this.text5Xl = text5Xl
    }

    fun getTextBase(): TextStyle {
        return textBase
    }

    fun getTextLg(): TextStyle {
        return textLg
    }

    fun getTextSm(): TextStyle {
        return textSm
    }

    fun getTextXl(): TextStyle {
        return textXl
    }

    fun getTextXs(): TextStyle {
        return textXs
    }

    /**
     * Checks identity first as a shortcut, then the type, then compares fields in declaration
     * order and returns false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Typography) {
            return false
        }

        val that: Typography = other
        // Each field is a non-null TextStyle, so calling equals on it cannot throw.
        if (!textXs.equals(that.textXs)) {
            return false
        }
        if (!textSm.equals(that.textSm)) {
            return false
        }
        if (!textBase.equals(that.textBase)) {
            return false
        }
        if (!textLg.equals(that.textLg)) {
            return false
        }
        if (!textXl.equals(that.textXl)) {
            return false
        }
        if (!text2Xl.equals(that.text2Xl)) {
            return false
        }
        if (!text3Xl.equals(that.text3Xl)) {
            return false
        }
        if (!text4Xl.equals(that.text4Xl)) {
            return false
        }
        if (!text5Xl.equals(that.text5Xl)) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Starting at 0 means the first step yields just textXs' hash; each later step multiplies
        // by 31 and adds the next hash, so with two fields hashing to 2 and 5 the result would be
        // 2*31+5 = 67. Int overflow wraps silently, which keeps the value consistent between equal
        // objects.
        var result = 0
        result = result * 31 + textXs.hashCode()
        result = result * 31 + textSm.hashCode()
        result = result * 31 + textBase.hashCode()
        result = result * 31 + textLg.hashCode()
        result = result * 31 + textXl.hashCode()
        result = result * 31 + text2Xl.hashCode()
        result = result * 31 + text3Xl.hashCode()
        result = result * 31 + text4Xl.hashCode()
        result = result * 31 + text5Xl.hashCode()
        return result
    }

    override fun toString(): String {
        val sb: StringBuilder = StringBuilder()
        // The output starts with the fixed label SRTypography rather than the class name, then
        // lists each field as name=value separated by commas.
        sb.append("SRTypography(")
        sb.append("textXs=")
        sb.append(this.textXs)
        sb.append(", ")
        sb.append("textSm=")
        sb.append(this.textSm)
        sb.append(", ")
        sb.append("textBase=")
        sb.append(this.textBase)
        sb.append(", ")
        sb.append("textLg=")
        sb.append(this.textLg)
        sb.append(", ")
        sb.append("textXl=")
        sb.append(this.textXl)
        sb.append(", ")
        sb.append("text2Xl=")
        sb.append(this.text2Xl)
        sb.append(", ")
        sb.append("text3Xl=")
        sb.append(this.text3Xl)
        sb.append(", ")
        sb.append("text4Xl=")
        sb.append(this.text4Xl)
        sb.append(", ")
        sb.append("text5Xl=")
        sb.append(this.text5Xl)
        sb.append(")")
        return sb.toString()
    }
}
