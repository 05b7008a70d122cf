package app.core

object ResumeTokenHolder {
    /**
     * One shared token for the whole process, created on first access.
     */
    val resumeToken = ResumeToken("RESUME_TOKEN")
}
