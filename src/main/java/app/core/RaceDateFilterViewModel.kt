/*
 * Loads a sport's competition filters, its available months and the matches for one month from
 * sportApi, and publishes each result through LiveData. The network call runs on
 * Dispatchers.Default, and the LiveData values are set back in viewModelScope, which runs on the
 * main thread. loadDateList records the chosen competitionId, and loadContentList reads that id,
 * so it should be called first. queryCompetitionId holds the competition of the last successful
 * match-list load, and loadContentList uses it together with date to skip repeated requests.
 */
package app.core

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zensatro.livestream.iptv.sport.bean.SportFilterRaceDateBean
import com.zensatro.livestream.iptv.sport.bean.SportRaceContentDateBean
import com.zensatro.livestream.iptv.sport.bean.SportRaceEmptyBean
import com.zensatro.livestream.iptv.sport.bean.SportRaceFilterClassifyBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

class RaceDateFilterViewModel : BaseViewModel() {
    var selectedDate: SportFilterRaceDateBean? = null
    var selectedMatch: SportRaceContentDateBean.SportMatchList? = null
    /**
     * These start as "default", so the first call with any other value is not skipped by the
     * equality guards in loadDateList and loadContentList.
     */
    private var competitionId = "default"
    private var date = "default"
    private var queryCompetitionId = "default"
    val raceFilterInfos = MutableLiveData<List<SportRaceFilterClassifyBean.SportRaceFilterInfo>>()
    val dateFilters = MutableLiveData<List<SportFilterRaceDateBean>>()
    val matchContents = MutableLiveData<List<SportRaceContentDateBean.SportMatchImpl>>()
    /**
     * Computed once on first use, so the current month stays fixed for the lifetime of this
     * ViewModel.
     */
    private val mCurrYearMonth: String by lazy {
        DateFormatter.format("yyyyMM", System.currentTimeMillis())
    }

    fun findSelectedDate(): SportFilterRaceDateBean? = selectedDate

    fun loadRaceList(id: String) {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.Default) { sportApi.getCompetition(id) }.run {
                    if (isSuccess) {
                        responseData?.run {
                            val list = arrayListOf<SportRaceFilterClassifyBean.SportRaceFilterInfo>()
                            competitionItem?.let {
                                // A selected "all competitions" entry is put first with index 0.
                                // Real items are numbered from 1, so for items a and b the indices
                                // 1 and 2 match their positions in the list.
                                list.add(SportRaceFilterClassifyBean.SportRaceFilterInfo(0, "", "全部赛事", true, ""))

                                it.forEachIndexed { index, info: SportRaceFilterClassifyBean.SportRaceFilterInfo ->
                                    info.index = index + 1
                                    list.add(info)
                                }
                            }

                            // Published only when the call succeeds and responseData is non-null.
                            // A null competitionItem gives an empty list.
                            raceFilterInfos.value = list
                        }
                    } else {
                        responseCode
                        responseMsg
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    e.message
                }
            }
        }
    }

    fun loadContentList(projectId: String, date: String) {
        // Skips the request only when the date is unchanged and the last successful load was for
        // the current competition.
        if (date == this.date && queryCompetitionId == competitionId) return
        clearMessage()
        this.date = date
        val origTime = System.currentTimeMillis()
        // An empty competitionId means the whole project, so only then is projectId sent.
        // Otherwise an empty project id is sent.
        val pId = if (competitionId.isEmpty()) projectId else ""
        viewModelScope.launch {
            try {
                withContext(Dispatchers.Default) {
                    sportApi.getMatchListByDate(pId, competitionId, date)
                }.run {
                    if (isSuccess) {
                        responseData?.run {
                            val list = arrayListOf<SportRaceContentDateBean.SportMatchImpl>()
                            // Empty beans go at both ends of the list, so list positions are
                            // shifted by one.
                            list.add(SportRaceEmptyBean())
                            // Select the match that started most recently
                            var minDuration = origTime
                            matchDate?.forEach { dateBean ->
                                list.add(dateBean)
                                dateBean.matchList?.forEach { match ->
                                    val diff = origTime - match.startTime
                                    // Only matches that have already started (diff at least 1) and
                                    // whose startTime is positive count. For now = 1000 and
                                    // matches starting at 400 and 900, the diffs are 600 and 100,
                                    // so the match at 900 is selected. Future matches give diff ≤
                                    // 0 and are ignored.
                                    if (diff in 1 until minDuration) {
                                        minDuration = diff
                                        selectedMatch = match
                                    }
                                    // Setting index to list.size before the add makes it equal to
                                    // the match's own position in the flattened list.
                                    match.index = list.size
                                    list.add(match)
                                }
                            }
                            list.add(SportRaceEmptyBean())
                            matchContents.value = list
                            queryCompetitionId = competitionId
                        }
                    } else {
                        responseCode
                        responseMsg
                    }
                    // Runs after both success and failure responses.
                    clearToast()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    e.message
                    clearToast()
                }
            }
        }
    }

    fun loadDateList(projectId: String, competitionId: String) {
        // The new id is stored before the request runs, and selectedDate is cleared so the
        // previous competition's choice is dropped.
        if (this.competitionId == competitionId) return
        selectedDate = null
        this.competitionId = competitionId
        val currentMonth = DateFormatter.parse(mCurrYearMonth, "yyyyMM")
        val pId = if (competitionId.isEmpty()) projectId else ""
        viewModelScope.launch {
            try {
                withContext(Dispatchers.Default) {
                    sportApi.getEffectiveTime(pId, competitionId, "1")
                }.run {
                    if (isSuccess) {
                        responseData?.run {
                            val list = arrayListOf<SportFilterRaceDateBean>()
                            // Select the month closest to the current one
                            var minDuration = currentMonth
                            effectiveTimeList?.run {

                                sorted().forEachIndexed { index, date ->
                                    if (date.length == 6) {
                                        val bean = SportFilterRaceDateBean()
                                        bean.index = list.size
                                        bean.originDate = date
                                        val year = bean.originDate.substring(0, 4)
                                        // Year is set only when it differs from the current year,
                                        // so months in the current year keep whatever default year
                                        // the bean has.
                                        if (mCurrYearMonth.substring(
                                                0,
                                                4
                                            ) != year
                                        ) bean.year = year
                                        // Characters 4 onward, so 202407 gives month "07".
                                        bean.month = bean.originDate.substring(4)
                                        val dif = abs(
                                            DateFormatter.parse(
                                                date,
                                                "yyyyMM"
                                            ) - currentMonth
                                        )
                                        if (dif < minDuration) {
                                            minDuration = dif
                                            selectedDate = bean
                                        }
                                        list.add(bean)
                                    }
                                }
                            }
                            // With no usable month, the selection is cleared and an empty list is
                            // published. The selected-flag step below is skipped.
                            if (list.isEmpty()) {
                                selectedDate = null
                                dateFilters.value = listOf()
                                return@run
                            }
                            // The closest month is flagged before the list is published, so
                            // observers see the selection with it.
                            findSelectedDate()?.let {
                                it.isSelected = true
                            }
                            dateFilters.value = list
                        }
                    } else {
                        responseCode
                        responseMsg
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    e.message
                }
            }
        }
    }

    fun loadDatesForProject(projectId: String) {
        // An empty competition id queries the whole project. A repeat call is skipped by
        // loadDateList's guard once competitionId is already empty.
        loadDateList(projectId, "")
    }
}
