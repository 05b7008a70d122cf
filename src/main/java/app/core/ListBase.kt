/*
 * Makes BaseController open for subclassing without adding any members.
 */
package app.core

open class ListBase : BaseController()
