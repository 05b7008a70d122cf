/*
 * Runs the search screen: keyword entry, voice input, a mobile QR code, and a six-column results
 * grid. A query can arrive from the editor action, from voice, or from the QR callback. Voice
 * tries the embedded SpeechRecognizer first and falls back to the system voice activity. Every
 * path reaches setQueryText or performSearch, which calls viewModel.keyWorksSearch, and the
 * searchResult observer then switches between the grid and the empty group. The field focusedView
 * is shared by the key, border and selection handlers; it records where focus should go when it
 * re-enters this fragment.
 */
package app.core

import android.content.ActivityNotFoundException
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.zensatro.livestream.iptv.search.R

class SearchFragment : BasePresenter(R.layout.fragment_search_new) {

    private val binding by bindFragmentView({ FragmentSearchNewBinding.bind(it.requireView()) }, emptyBindingCallback())
    private val viewModel by viewModels<SearchViewModel>()

    /**
     * Kept so the result observer can call setItems or clear on it; it is assigned only in
     * setupGrid, so it is null until initView has run.
     */
    private var adapter: HistoryAdapter? = null
    override fun getViewModelOwner(): SearchViewModel = viewModel
    /**
     * The view that onFocusComing restores for non-upward entry; it is set on grid selection,
     * border crossings and empty/non-empty switches.
     */
    private var focusedView: View? = null
    /**
     * At most one recognizer lives at a time: startSpeechRecognition releases the previous one
     * before creating another, and each terminal callback releases it.
     */
    private var speechRecognizer: SpeechRecognizer? = null

    override fun getPageStateView(): PageStateView = binding.loadView
    override fun getPageName(): String = "search"
    /**
     * Elapsed-realtime timestamp of the last accepted voice request, used by requestVoiceInput for
     * its 900 ms debounce.
     */
    private var lastVoiceRequestTime: Long = 0L

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment reaches STARTED. The parsed keyword is applied through view.post, and
     * isAdded is checked again inside the post because the fragment may detach before it runs.
     */
    private val voiceIntentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val keyword = VoiceResultParser.parse(result.data)
        if (!keyword.isBlank()) {
            view?.post {
                if (isAdded) {
                    setQueryText(keyword)
                }
            }
        }
    }

    /**
     * A denied microphone permission does not end voice search; it falls back to the system voice
     * activity, which records audio itself.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            startVoiceSearch()
        } else {
            launchVoiceIntent()
        }
    }

    override fun initView(view: View) {
        bindSearchFocusListeners()
        bindVoiceClick()
        updateVoiceHint()
        setupGrid()
        bindVoiceButton()
        setupExtras()
    }

    override fun onDataReady() {
        // performSearch makes the edit non-focusable, so every result, including an empty one,
        // makes it focusable again here.
        viewModel.searchResult.observe(this) {
            binding.searchEdit.setFocusable(true)
            if (it != null && !it.data.isNullOrEmpty()) {
                setEmptyVisible(false)
                scrollGridToTop()
                adapter?.setItems(it.data)
            } else {
                adapter?.clear()
                setEmptyVisible(true)
            }
        }
    }

    override fun onDestroyView() {
        // The QR helper and the speech recognizer are released before the view goes away, so
        // neither keeps calling back into a dead binding.
        MobileSearchQrHelper.release()
        releaseSpeechRecognizer()
        super.onDestroyView()
    }

    /**
     * Entry from above always lands on the search edit. Any other direction returns to the last
     * remembered view, or declines entry when nothing is remembered.
     */
    override fun onFocusComing(direction: Int): Boolean {
        if (direction == View.FOCUS_UP) {
            if (!isVisible) {
                return false
            }
            focusSearchEdit()
            return true
        }
        val targetView = focusedView
        if (targetView != null) {
            targetView.requestFocus()
            return true
        }
        return false
    }

    override fun onHandleKeyEvent(keyEvent: KeyEvent): Boolean {
        if (!isVisible) {
            return false
        }
        // Assist, voice-assist and mic-mute keys start voice input
        if (isVoiceEnabled() && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            val keyCode = keyEvent.getKeyCode()
            if (keyCode == KeyEvent.KEYCODE_ASSIST || keyCode == KeyEvent.KEYCODE_VOICE_ASSIST) {
                requestVoiceInput()
                return true
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && keyEvent.getKeyCode() == KeyEvent.KEYCODE_MUTE) {
                requestVoiceInput()
                return true
            }
        }
        // While the voice button has focus, up goes to the parent's tabs and down goes to the grid
        // or explore button. Other keys fall through to the edit check and then to super.
        if (isVoiceEnabled() && binding.ivVoiceSearch.hasFocus() && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            val keyCode = keyEvent.getKeyCode()
            if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    focusBottomControls()
                    return true
                }
            } else {
                (parentFragment as? SearchHomeFragment)?.requestTabFocus()
                return true
            }
        }
        if (binding.searchEdit.hasFocus()) {
            val keyCode = keyEvent.getKeyCode()
            if (keyCode != KeyEvent.KEYCODE_ENTER) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        (parentFragment as? SearchHomeFragment)?.requestTabFocus()
                        return true
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        focusBottomControls()
                        return true
                    }

                    // Left is consumed when the text is empty or the caret is at position 0, so
                    // focus cannot leave the edit sideways. Otherwise the edit moves its own
                    // caret.
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        val text = binding.searchEdit.text.toString()
                        if (text.length == 0) {
                            return true
                        }
                        if (binding.searchEdit.selectionStart == 0) {
                            return true
                        }
                        return binding.searchEdit.dispatchKeyEvent(keyEvent)
                    }

                    // Right with empty text drops to the bottom controls. With the caret at the
                    // end (for example, selectionEnd 5 on "hello") it jumps to the voice button
                    // when voice is enabled; otherwise the edit moves its caret.
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        val text = binding.searchEdit.text.toString()
                        if (text.length == 0) {
                            focusBottomControls()
                            return true
                        }
                        if (isVoiceEnabled()) {
                            val selectionEnd = binding.searchEdit.selectionEnd
                            if (selectionEnd == text.length) {
                                binding.ivVoiceSearch.requestFocus()
                                return true
                            }
                        }
                        return binding.searchEdit.dispatchKeyEvent(keyEvent)
                    }

                    // Centre, like ENTER, skips the when-branches and reaches the model check
                    // below; on other models both fall through to super.
                    KeyEvent.KEYCODE_DPAD_CENTER -> {
                    }

                    else -> return super.onHandleKeyEvent(keyEvent)
                }
            }
            // Only for this exact model string, the edit is refocused, made touch-focusable and
            // given the soft keyboard explicitly.
            if (Build.MODEL == "M321") {
                binding.searchEdit.clearFocus()
                binding.searchEdit.requestFocus()
                binding.searchEdit.setFocusableInTouchMode(true)
                DeviceUtil.showKeyboard(getContext(), binding.searchEdit)
                return true
            }
        }
        return super.onHandleKeyEvent(keyEvent)
    }

    override fun onResume() {
        super.onResume()
        // The QR code is rebuilt on every resume rather than once per view.
        loadMobileQrCode()
    }

    private fun isVoiceEnabled(): Boolean = !AuthManager.getInstance().isVoiceRestricted()

    private fun loadMobileQrCode() {
        if (!isAdded) return
        val context = getContext() ?: return
        // The callback can fire at any later time, so it checks isAdded and logs, instead of
        // throwing, any failure while applying the keyword.
        val qrBitmap = MobileSearchQrHelper.createQrBitmap(context) { keyword ->
            if (isAdded) {
                try {
                    Logger.debugWithTag("SearchFragment", "mobile search keyword=$keyword")
                    setQueryText(keyword)
                } catch (e: Exception) {
                    Logger.debugWithTag("SearchFragment", "apply mobile search keyword error: $e")
                }
            }
        }
        if (qrBitmap != null) {
            binding.ivMobileQr.setImageBitmap(qrBitmap)
            setMobileQrVisible(true)
        } else {
            setMobileQrVisible(false)
        }
    }

    /**
     * Public entry point that resets the screen to bare input and moves focus to the edit on the
     * next frame; it does nothing before the view exists.
     */
    fun clearSearch() {
        if (!isAdded || view == null) return
        binding.searchEdit.setText("")
        showSearchInput()
        scheduleFocusRefresh()
    }

    /**
     * Returns early when the block already has the requested state. It is only shown once the QR
     * image has a drawable, so a failed load keeps it hidden even when visible is true.
     */
    private fun setMobileQrVisible(visible: Boolean) {
        if (binding.layoutMobileQrBlock.isViewVisible() == visible) {
            return
        }
        if (visible && binding.ivMobileQr.drawable != null) {
            binding.layoutMobileQrBlock.setViewVisible(true)
        } else if (!visible) {
            binding.layoutMobileQrBlock.setViewVisible(false)
        }
    }

    /**
     * Both checks run, so if the grid and the explore button are both visible, the explore button
     * is requested last and keeps focus.
     */
    private fun focusBottomControls() {
        if (binding.gridSearchContent.isViewVisible()) {
            binding.gridSearchContent.requestFocus()
            focusedView = binding.gridSearchContent
        }
        if (binding.btnGoExplore.isViewVisible()) {
            binding.btnGoExplore.requestFocus()
            focusedView = binding.btnGoExplore
        }
    }

    private fun setupExtras() {
    }

    /**
     * Grid and empty group are mutually exclusive. An empty result moves focus to the edit on the
     * next frame; a non-empty one focuses the grid at once.
     */
    private fun setEmptyVisible(empty: Boolean) {
        binding.groupEmpty.setViewVisible(empty)
        binding.gridSearchContent.setViewVisible(!empty)
        setMobileQrVisible(true)
        if (empty) {
            scheduleFocusRefresh()
            focusedView = binding.searchEdit
        } else {
            binding.gridSearchContent.requestFocus()
            focusedView = binding.gridSearchContent
        }
    }

    /**
     * Hides both the grid and the empty group while a search is pending, leaving only the input
     * row, the voice button when enabled, and the QR block.
     */
    private fun showSearchInput() {
        binding.groupEmpty.setViewVisible(false)
        binding.gridSearchContent.setViewVisible(false)
        binding.searchEdit.setViewVisible(true)
        binding.ivSearch.setViewVisible(true)
        val voiceEnabled = isVoiceEnabled()
        binding.ivVoiceSearch.setViewVisible(voiceEnabled)
        setMobileQrVisible(true)
    }

    /**
     * Uses the in-process recognizer when the platform reports one is available; otherwise it uses
     * the system voice activity.
     */
    private fun startVoiceSearch() {
        if (!isAdded) return
        val context = requireContext().applicationContext
        if (SpeechRecognizer.isRecognitionAvailable(context)) {
            startSpeechRecognition()
        } else {
            launchVoiceIntent()
        }
    }

    /**
     * Listening is started with the application context so the recognizer does not hold the
     * fragment's host.
     */
    private fun startSpeechRecognition() {
        if (!isAdded) return
        releaseSpeechRecognizer()
        val appContext = requireContext().applicationContext
        val recognizerIntent = VoiceIntentBuilder.build(requireContext(), getString(R.string.search_leanback_voice_prompt))
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(appContext)
        speechRecognizer?.setRecognitionListener(object : RecognitionListener {
            // Any recognizer error falls back to the system voice activity, so a single voice
            // request can end in either UI.
            override fun onError(error: Int) {
                releaseSpeechRecognizer()
                Logger.debugWithTag("SearchFragment", "SpeechRecognizer onError=$error")
                launchVoiceIntent()
            }

            override fun onResults(results: Bundle?) {
                // The key equals SpeechRecognizer.RESULTS_RECOGNITION. Only the first, top-ranked
                // candidate is used, and a missing bundle or list becomes the empty string, which
                // is ignored.
                val result = results?.getStringArrayList("results_recognition")
                    ?.firstOrNull()
                    ?.trim()
                    ?.toString()
                    ?: ""
                releaseSpeechRecognizer()
                if (!result.isBlank() && isAdded) {
                    // Posted so the search runs on the view's queue after the callback returns,
                    // with isAdded checked again at run time.
                    view?.post {
                        if (isAdded) {
                            setQueryText(result)
                        }
                    }
                }
            }

            override fun onBeginningOfSpeech() {
            }

            override fun onBufferReceived(buffer: ByteArray?) {
            }

            override fun onEndOfSpeech() {
            }

            override fun onEvent(eventType: Int, params: Bundle?) {
            }

            // Partial results only mirror text into the edit with the caret at the end; no search
            // starts until onResults.
            override fun onPartialResults(partialResults: Bundle?) {
                val partial = partialResults?.getStringArrayList("results_recognition")
                    ?.firstOrNull()
                    ?.trim()
                    ?.toString()
                    ?: ""
                if (!partial.isBlank() && isAdded) {
                    binding.searchEdit.setText(partial)
                    binding.searchEdit.setSelection(partial.length)
                }
            }

            override fun onReadyForSpeech(params: Bundle?) {
            }

            override fun onRmsChanged(rmsdB: Float) {
            }
        })
        // A failure to start listening is logged and handled the same way as onError.
        try {
            speechRecognizer?.startListening(recognizerIntent)
        } catch (e: Exception) {
            Logger.debugWithTag("SearchFragment", "startEmbeddedSpeechRecognizer: $e")
            releaseSpeechRecognizer()
            launchVoiceIntent()
        }
    }

    /**
     * Public so voice keys and the voice button share it. Example: a request accepted at 10,000 ms
     * blocks one at 10,500 ms (difference 500 < 900), but one at 10,950 ms is accepted because the
     * timestamp only moves on acceptance.
     */
    fun requestVoiceInput() {
        if (!isAdded || !isVoiceEnabled()) return
        // Ignore repeated requests within 900 ms
        val now = SystemClock.elapsedRealtime()
        if (now - lastVoiceRequestTime < 900L) {
            return
        }
        lastVoiceRequestTime = now
        // Below API 23 the permission is granted at install, so the runtime check is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompatHelper.checkSelfPermission(requireContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
            startVoiceSearch()
        } else {
            permissionLauncher.launch("android.permission.RECORD_AUDIO")
        }
    }

    private fun launchVoiceIntent() {
        if (!isAdded) return
        val intent = VoiceIntentBuilder.build(requireContext(), getString(R.string.search_leanback_voice_prompt))
        // API 33 added the ResolveInfoFlags overload and deprecated the int-flags form, hence the
        // split.
        val resolved = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().packageManager.resolveActivity(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
        } else {
            requireContext().packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        }
        // Resolving first shows the not-available toast without launching anything. The launch is
        // still guarded, because the resolved activity can disappear before launch.
        if (resolved == null) {
            ToastUtil.show(getString(R.string.search_voice_not_available))
            return
        }
        try {
            voiceIntentLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.debugWithTag("SearchFragment", "startVoiceSearchViaIntent: $e")
            ToastUtil.show(getString(R.string.search_voice_not_available))
        }
    }

    private fun onVoiceClick(view: View) {
        requestVoiceInput()
    }

    /**
     * Voice and QR input go through here: the trimmed text is written into the edit with the caret
     * at its end, and the search runs at once.
     */
    private fun setQueryText(text: String) {
        val trimmed = text.trim()
        if (trimmed.isBlank()) return
        binding.searchEdit.setText(trimmed)
        binding.searchEdit.setSelection(trimmed.length)
        performSearch(trimmed)
    }

    /**
     * After starting the search, it hides the keyboard, makes the edit non-focusable and sends
     * focus to the parent's tabs, so the keyboard cannot reopen while results load.
     */
    private fun performSearch(text: String) {
        if (text.isBlank()) return
        Logger.verboseWithTag("SearchFragment", " TEXT=$text")
        showSearchInput()
        viewModel.keyWorksSearch(text)
        DeviceUtil.hideKeyboard(getContext(), binding.searchEdit)
        binding.searchEdit.setFocusable(false)
        (parentFragment as? SearchHomeFragment)?.requestTabFocus()
    }

    /**
     * Both focusable flags are restored first, because performSearch may have cleared focusability
     * and requestFocus fails on a non-focusable view.
     */
    private fun focusSearchEdit() {
        val view = binding.searchEdit
        view.setFocusable(true)
        view.setFocusableInTouchMode(true)
        view.requestFocus()
    }

    private fun refreshFocusIfAdded() {
        if (!isAdded) return
        focusSearchEdit()
    }

    private fun scrollGridToTop() {
        binding.gridSearchContent.scrollToPosition(0)
        binding.gridSearchContent.setSelectedPosition(0)
        updateSearchVisibility(0)
    }

    /**
     * With six columns, positions 0–5 form the first row. Selecting position 3 keeps the input row
     * shown; selecting position 7 (second row) hides the edit, icons and QR block.
     */
    private fun updateSearchVisibility(columnIndex: Int) {
        val showSearch = columnIndex <= 5
        val voiceEnabled = isVoiceEnabled()
        binding.searchEdit.setViewVisible(showSearch)
        binding.ivSearch.setViewVisible(showSearch)
        binding.ivVoiceSearch.setViewVisible(showSearch && voiceEnabled)
        setMobileQrVisible(showSearch)
    }

    /**
     * When voice is disabled, the hint changes and the edit's right-focus target is set to -1
     * (View.NO_ID), so right does not move to the hidden button.
     */
    private fun updateVoiceHint() {
        val voiceEnabled = isVoiceEnabled()
        binding.ivVoiceSearch.setViewVisible(voiceEnabled)
        binding.searchEdit.setHint(if (voiceEnabled) getString(R.string.search_edit_hint) else getString(R.string.search_edit_hint_no_voice))
        binding.searchEdit.setNextFocusRightId(if (voiceEnabled) R.id.iv_voice_search else -1)
    }

    private fun releaseSpeechRecognizer() {
        speechRecognizer?.destroy()
        speechRecognizer = null
    }

    /**
     * Posting defers the focus change until after the current layout pass; isAdded is checked both
     * now and inside the post.
     */
    fun scheduleFocusRefresh() {
        if (!isAdded) return
        val root = getView() ?: return
        root.post { refreshFocusIfAdded() }
    }

    private fun bindSearchFocusListeners() {
        binding.searchEdit.setOnFocusChangeListener { view, hasFocus ->
            onSearchFocusChanged(view, hasFocus)
        }
        binding.searchEdit.setOnEditorActionListener { view, actionId, event ->
            onSearchEditorAction(view, actionId, event)
        }
    }

    /**
     * Losing focus always hides the keyboard. The icon colour tracks the focus state.
     */
    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            DeviceUtil.hideKeyboard(getContext(), binding.searchEdit)
        }
        binding.ivSearch.setImageResource(
            if (hasFocus) R.drawable.ic_search_white else R.drawable.ic_search_gray
        )
    }

    private fun onSearchEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            // Ids 0–7 span the standard EditorInfo IME action constants, so any of them, including
            // unspecified, triggers a search. Key-up duplicates and empty text are swallowed.
            0, 1, 2, 3, 4, 5, 6, 7 -> {
                if (event != null && event.action != KeyEvent.ACTION_DOWN) {
                    return true
                }
                val text = binding.searchEdit.text.toString()
                if (text.length == 0) {
                    return true
                }
                performSearch(text)
            }
        }
        // Every action, matched or not, is reported as handled, so the IME's default handling
        // never runs.
        return true
    }

    private fun bindVoiceClick() {
        binding.ivVoiceSearch.setOnClickListener { view ->
            onVoiceClick(view)
        }
    }

    /**
     * Despite the names, these listeners are attached to the explore button, not to the voice
     * button.
     */
    private fun bindVoiceButton() {
        binding.btnGoExplore.setOnClickListener { view ->
            openExplore(view)
        }
        binding.btnGoExplore.setOnKeyListener { view, keyCode, event ->
            onVoiceButtonKey(view, keyCode, event)
        }
    }

    /**
     * Left leaves the fragment and remembers the button for re-entry; up returns to the edit.
     * Other keys return false so normal click handling still runs.
     */
    private fun onVoiceButtonKey(view: View, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                onFocusLeave()
                focusedView = view
                return true
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                focusSearchEdit()
                focusedView = binding.searchEdit
                return true
            }
        }
        return false
    }

    /**
     * Delegates to the parent with index 0; nothing happens when the parent is not a
     * SearchHomeFragment.
     */
    private fun openExplore(view: View) {
        (parentFragment as? SearchHomeFragment)?.onFragmentViewClick(0)
    }

    private fun setupGrid() {
        // The column count of 6 must match the threshold of 5 in updateSearchVisibility, which
        // assumes the first row is positions 0–5.
        binding.gridSearchContent.setNumColumns(6)
        binding.gridSearchContent.setHorizontalSpacing(DimenHelper.getInstance().scaleWidth(40))
        binding.gridSearchContent.setVerticalSpacing(DimenHelper.getInstance().scaleHeight(40))
        
        val resultAdapter = SearchResultAdapter(getViewLifecycleOwner())
        
        // Results are shown through HistoryAdapter wrapping the result adapter, and the grid
        // receives that chain inside AdapterWrapper.
        val historyAdapter = HistoryAdapter(resultAdapter)
        adapter = historyAdapter
        binding.gridSearchContent.setAdapter(AdapterWrapper(historyAdapter))
        
        binding.gridSearchContent.addOnChildSelectedListener(object : OnChildSelectedListener {
            // Each selection records the grid as the re-entry target and shows or hides the input
            // row depending on whether the row is the first.
            override fun onChildViewHolderSelected(parent: RecyclerView, view: RecyclerView.ViewHolder, position: Int, subpos: Int) {
                super.onChildViewHolderSelected(parent, view, position, subpos)
                focusedView = binding.gridSearchContent
                updateSearchVisibility(position)
            }
        })
        
        binding.gridSearchContent.setOverstepBorderListener { view, holder, direction ->
            onOverstepBorder(view, holder, direction)
        }
        
        binding.gridSearchContent.setOnBackListener {
            onBackPressed()
        }
    }

    /**
     * Direction 1 restores the input row and focuses the edit; direction 0 leaves the fragment.
     * Any other value returns false and is left to the grid.
     */
    private fun onOverstepBorder(view: View, holder: ViewHolderBase.BaseViewHolder, direction: Int): Boolean {
        var handled = false
        if (direction == 1) {
            updateSearchVisibility(0)
            focusSearchEdit()
            focusedView = binding.searchEdit
            handled = true
        }
        if (direction == 0) {
            onFocusLeave()
            focusedView = view
            handled = true
        }
        return handled
    }

    /**
     * When the input row is already shown (the first row is selected) or the fragment is hidden,
     * back leaves the fragment. Otherwise it scrolls to the top and refocuses the edit first.
     */
    private fun onBackPressed() {
        if (!isVisible || (binding.searchEdit.isViewVisible())) {
            onFocusLeave()
            return
        }
        updateSearchVisibility(0)
        binding.gridSearchContent.scrollToPosition(0)
        focusSearchEdit()
    }

    companion object {
    }
}
