// Stands in for a missing part of the meeting SDK: one option row of the breakout-room options sheet: its title, checked state, optional sub option and number field.
package us.zoom.proguard

open class ElementState(
    private val titleText: String,
    val description: String = titleText,
    val contentDescription: String = description,
    val descriptionAction: String = description,
    private val enabled: Boolean = true,
    private val checked: Boolean = false,
    val onToggle: () -> Unit = {},
    val primaryActionOnChange: () -> Unit = onToggle,
    private val subtitleText: String? = null,
    private val subChecked: Boolean = false,
    val onSubToggle: () -> Unit = {},
    private val inputLabelText: String? = null,
    private val inputValue: String = "",
    private val inputHintText: String = "",
    private val onInputValue: (String) -> Unit = {},
) {
    fun title(): String = titleText
    fun isEnabled(): Boolean = enabled
    fun isChecked(): Boolean = checked
    fun hasSubItem(): Boolean = subtitleText != null
    fun subtitle(): String = subtitleText ?: ""
    fun isSubChecked(): Boolean = subChecked
    fun hasInputField(): Boolean = inputLabelText != null
    fun inputLabel(): String = inputLabelText ?: ""
    fun inputText(): String = inputValue
    fun inputHint(): String = inputHintText
    fun inputValueCallback(): (String) -> Unit = onInputValue

    // A row with two actions (a primary and a secondary one) that reads as one description.
    class Merge(title: String, val primaryAction: () -> Unit, val secondaryAction: () -> Unit) : ElementState(title)
}
