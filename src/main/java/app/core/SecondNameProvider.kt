package app.core

/** The account row's second line on channels that set their own (channel value SECOND_NAME). */
object SecondNameProvider {
    @JvmStatic
    fun getSecondName(): String = ChannelConfig.value("SECOND_NAME")
}
