/*
 * Wraps each server endpoint in a static method that pairs a relative path with a request object
 * and an expected result type, then hands all three to BaseHttpUtils. requestObject is used for a
 * single result, requestArray for a list, and requestString when the reply is ignored. The nested
 * public classes are plain field holders: "Send"/"Params" types act as request bodies, and
 * "Recv"/"List" types are response envelopes whose infoList or statusData is unwrapped before
 * returning. A few calls also post-process: movie lists get their category filled in, and
 * updateUser merges fresh user data into the cache and then broadcasts OnUserUpdateEvent. No
 * method catches anything, so every failure from the request or parsing reaches the caller through
 * the declared Exception.
 */
package com.quavoza.dxmovie.infrastructure.utils;

import com.alibaba.fastjson.JSON;
import com.quavoza.dxmovie.domain.entity.Advertisement;
import com.quavoza.dxmovie.domain.entity.AliPlayConfig;
import com.quavoza.dxmovie.domain.entity.CommentMsg;
import com.quavoza.dxmovie.domain.entity.HeadImage;
import com.quavoza.dxmovie.domain.entity.MainTabConfig;
import com.quavoza.dxmovie.domain.entity.MessageAdvice;
import com.quavoza.dxmovie.domain.entity.Movie;
import com.quavoza.dxmovie.domain.entity.MovieCategory;
import com.quavoza.dxmovie.domain.entity.MovieCollection;
import com.quavoza.dxmovie.domain.entity.MovieComment;
import com.quavoza.dxmovie.domain.entity.MovieCommentReply;
import com.quavoza.dxmovie.domain.entity.MovieDetails;
import com.quavoza.dxmovie.domain.entity.MyInvite;
import com.quavoza.dxmovie.domain.entity.PlayHistory;
import com.quavoza.dxmovie.domain.entity.RedBagHistory;
import com.quavoza.dxmovie.domain.entity.ShareConfigInfoCahce;
import com.quavoza.dxmovie.domain.entity.ShouyeTask;
import com.quavoza.dxmovie.domain.entity.SubjectMovie;
import com.quavoza.dxmovie.domain.entity.SysMsg;
import com.quavoza.dxmovie.domain.entity.TaskConfig;
import com.quavoza.dxmovie.domain.entity.UpgradeInfo;
import com.quavoza.dxmovie.domain.entity.UrlConfig;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.domain.entity.UserTaskStatus;
import com.quavoza.dxmovie.domain.entity.Wallet;
import com.quavoza.dxmovie.domain.entity.Xiaoshipin;
import com.quavoza.dxmovie.ui.globle_event.OnUserUpdateEvent;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.CacheUtils;

import java.util.List;

/**
 * Holds no mutable static state, and every request method is static, so calls do not depend on
 * each other except through the User cache read and written by updateUser.
 */
public class DaixiongHttpUtils {

    // ****************************************
    // 版本更新
    // ****************************************
    public static UpgradeInfo getUpgradeInfo() throws Exception {
        String urlPart = "/edition/v1/upgrade";
        // A null request object is passed because this endpoint takes no parameters; the reply is
        // bound straight to UpgradeInfo.
        return BaseHttpUtils.requestObject(urlPart, null, UpgradeInfo.class);
    }

    public static TaskConfig getTaskConfig() throws Exception {
        String urlPart = "/lookup/searchUserCenterUrlConfig";
        return BaseHttpUtils.requestObject(urlPart, null, TaskConfig.class);
    }

    /**
     * The caller fills macId in CheckRedPackSend, and the reply is bound to CheckRedPackRecv with
     * its amount, redEnvelopeFlag and url.
     */
    public static CheckRedPackRecv checkRedPack(CheckRedPackSend send) throws Exception {
        String urlPart = "/task/background/checkRedEnvelope";
        return BaseHttpUtils.requestObject(urlPart, send, CheckRedPackRecv.class);
    }

    public static MainTabConfig getMainTabConfig() throws Exception {
        String urlPart = "/lookup/searchAppSwitchConfig";
        // Always sends a new GetMainTabConfigSend carrying the fixed code "navigationSwitch". It
        // returns statusData from the envelope, which GetMainTabConfigRecv has already parsed from
        // a JSON string into MainTabConfig.
        return BaseHttpUtils.requestObject(urlPart, new GetMainTabConfigSend(), GetMainTabConfigRecv.class).statusData;
    }

    // ****************************************
    // 用户接口
    // ****************************************
    public static User login(LoginSend send) throws Exception {
        String urlPart = "/user/v1/login";
        return BaseHttpUtils.requestObject(urlPart, send, User.class);
    }

    public static User login(NewLoginSend send) throws Exception {
        String urlPart = "/user/v2/mobileValidateCodeLogin";
        return BaseHttpUtils.requestObject(urlPart, send, User.class);
    }

    public static User wechatLogin(WechatLgoinSend send) throws Exception {
        String urlPart = "/user/v2/wxLogin";
        return BaseHttpUtils.requestObject(urlPart, send, User.class);
    }

    public static void wechatBind(WechatBindSend send) throws Exception {
        String urlPart = "/user/v2/wxbinding";
        // The string reply is discarded, so success is signalled only by the absence of an
        // exception.
        BaseHttpUtils.requestString(urlPart, send);
    }

    public static void register(RegisterSend send) throws Exception {
        String urlPart = "/user/v1/register";
        // requestObject is given a null result class and its return value is dropped; only a
        // thrown exception tells the caller that registration failed.
        BaseHttpUtils.requestObject(urlPart, send, null);
    }

    public static void sendValidateCode(SendValidateCodeSend send) throws Exception {
        String urlPart = "/user/v2/sendValidateCode";
        BaseHttpUtils.requestObject(urlPart, send, null);
    }

    public static void resetPassword(ResetPasswordSend send) throws Exception {
        String urlPart = "/user/v1/forgetPasword";
        BaseHttpUtils.requestObject(urlPart, send, null);
    }

    public static void validateCode(CodeSend send) throws Exception {
        String urlPart = "/user/v1/isValidateCode";
        BaseHttpUtils.requestObject(urlPart, send, null);
    }

    // ****************************************
    // 电影接口
    // ****************************************
    public static List<MovieCategory> getMovieCategory() throws Exception {
        String urlPart = "/movie/v1/category";
        return BaseHttpUtils.requestArray(urlPart, null, MovieCategory.class);
    }

    public static List<Advertisement> getAdvertisement(GetAdvertisementSend send) throws Exception {
        String urlPart = "/subject/v1/advList";
        return BaseHttpUtils.requestArray(urlPart, send, Advertisement.class);
    }

    public static List<SubjectMovie> getSubjectMovie(GetMovieInfoListSend send) throws Exception {
        String urlPart = "/subject/v1/movieInfoList";
        // Each SubjectMovie group carries one movieCategory and a list of movies; the loops below
        // write that category onto every movie in the group.
        List<SubjectMovie> subjectMovieList = BaseHttpUtils.requestArray(urlPart, send, SubjectMovie.class);
        // Guards against a null or empty reply, and the inner check skips groups with no movies,
        // so an empty response comes back unchanged.
        if (subjectMovieList != null && subjectMovieList.size() > 0) {
            for (SubjectMovie sm : subjectMovieList) {
                if (sm.subjectMovies != null && sm.subjectMovies.size() > 0) {
                    for (Movie m : sm.subjectMovies) {
                        // Example: a reply with group A holding three movies and group B holding
                        // none leaves all three movies with A's category, and B is skipped. The
                        // movie's own category value is overwritten, and the same list instance is
                        // returned.
                        m.movieCategory = sm.movieCategory;
                    }
                }
            }
        }
        return subjectMovieList;
    }

    public static List<Movie> getMovieMore(GetMovieMoreSend send) throws Exception {
        String urlPart = "/subject/v1/moreMovieInfoList";
        return BaseHttpUtils.requestArray(urlPart, send, Movie.class);
    }

    public static MovieDetails getMovieDetails(GetMovieDetailsSend send) throws Exception {
        String urlPart = "/movie/v1/detailInfo";
        return BaseHttpUtils.requestObject(urlPart, send, MovieDetails.class);
    }

    public static AliPlayConfig getPlayConfig() throws Exception {
        // Named action rather than urlPart but used the same way; no request body is sent.
        String action = "/movie/v1/getVideoPayConfigInfo";
        return BaseHttpUtils.requestObject(action, null, AliPlayConfig.class);
    }

    public static List<MovieCommentReply> getMovieCommentReply(GetMovieCommentReplySend send) throws Exception {
        String urlPart = "/movieComment/v1/commentReplyInfoList";
        return BaseHttpUtils.requestArray(urlPart, send, MovieCommentReply.class);
    }

    public static void recordPlayTimes(RecordPlayTimesSend send) throws Exception {
        String urlPart = "/movie/v1/playTimes";
        BaseHttpUtils.requestString(urlPart, send);
    }

    public static void recordPlayHistory(RecordPlayHistorySend send) throws Exception {
        String urlPart = "/playHistory/v1/savePlayHistory";
        BaseHttpUtils.requestString(urlPart, send);
    }

    public static void recordWatch30Minutes(RecordWatch30MinutesSend send) throws Exception {
        // Several methods share the executeTask path, and the server-side task is chosen only by
        // the taskConfigCode in the body. This call sends "ViewMovie" through
        // RecordWatch30MinutesSend.
        String urlPart = "/user/task/executeTask";
        BaseHttpUtils.requestString(urlPart, send);
    }

    public static List<MovieComment> getMovieComment(GetMovieCommentSend send) throws Exception {
        String urlPart = "/movie/v1/remarkList";
        return BaseHttpUtils.requestArray(urlPart, send, MovieComment.class);
    }

    public static void commentMovie(CommentMovieSend send) throws Exception {
        String urlPart = "/movieComment/v1/movieCommentAdd";
        BaseHttpUtils.requestString(urlPart, send);
    }

    public static void commentReplyMovie2(CommentReplyMovieSend2 send) throws Exception {
        String urlPart = "/movieComment/v1/movieCommentReply";
        BaseHttpUtils.requestString(urlPart, send);
    }

    public static void commentReplyMovie(CommentReplyMovieSend send) throws Exception {
        String urlPart = "/movieComment/v1/commentReply";
        BaseHttpUtils.requestString(urlPart, send);
    }

    public static void likeMovieComment(LikeMovieComment send) throws Exception {
        String urlPart = "/movieComment/v1/movieCommentAdmire";
        BaseHttpUtils.requestString(urlPart, send);
    }

    public static void likeMovieCommentReply(LikeMovieCommentReply send) throws Exception {
        String urlPart = "/movieComment/v1/commentReplyAdmire";
        BaseHttpUtils.requestString(urlPart, send);
    }

    /**
     * The category comes from the caller's subjectMovie, not from the reply. subjectMovie must
     * therefore be non-null whenever the server returns at least one movie.
     */
    public static List<Movie> getAnotherBatchMovie(SubjectMovie subjectMovie, GetAnotherBatchMovieSend send) throws Exception {
        String urlPart = "/subject/v1/anotherBatchMovie";
        List<Movie> movieList = BaseHttpUtils.requestArray(urlPart, send, Movie.class);
        if (movieList != null && movieList.size() > 0) {
            for (Movie movie : movieList) {
                // Example: if subjectMovie has category X and the server returns five movies, all
                // five get category X, which keeps them consistent with the group they replace on
                // screen.
                movie.movieCategory = subjectMovie.movieCategory;
            }
        }
        return movieList;
    }

    public static void movieLikeOrHate(MovieLikeOrHateSend send) throws Exception {
        String urlPart = "/movieComment/v1/movieLikeOrHate";
        BaseHttpUtils.requestString(urlPart, send);
    }

    public static List<Movie> commonSearch(CommonSearchSend send) throws Exception {
        String urlPart = "/movie/v1/search";
        return BaseHttpUtils.requestArray(urlPart, send, Movie.class);
    }

    public static List<Movie> gussYourLike(GussYourLikeSend send) throws Exception {
        String urlPart = "/movie/v1/movieLove";
        return BaseHttpUtils.requestArray(urlPart, send, Movie.class);
    }

    /**
     * Sends only a userID, via GetReplayListSend, and binds each item of the reply to
     * MessageAdvice.
     */
    public static List<MessageAdvice> getReplayList(GetReplayListSend send) throws Exception {
        String urlPart = "feedback/v1/FeedbackInfo";
        return BaseHttpUtils.requestArray(urlPart, send, MessageAdvice.class);
    }

    public static void sendUserAdvice(UserAdviceSend send) throws Exception {
        String urlPart = "/feedback/v1/saveFeedback";
        BaseHttpUtils.requestString(urlPart, send);
    }

    public static List<ShouyeTask> getShouyeTaskList() throws Exception {
        String urlPart = "/task/background/searchTaskInfoList";
        return BaseHttpUtils.requestArray(urlPart, null, ShouyeTask.class);
    }

    /**
     * 更新当前缓存的用户数据
     */
    public static void updateUser() throws Exception {
        // Runs only when a User is cached and its userID is nonzero; otherwise it sends no request
        // and posts no event. The && order matters, because getCurrentUser is read only after
        // isCached has confirmed there is a cached user.
        if (CacheUtils.isCached(User.class) && User.getCurrentUser().userID != 0) {
            String urlPart = "/user/v1/searchUserInfo";
            User user = BaseHttpUtils.requestObject(urlPart, null, User.class);
            // When logged in, the fetched data is merged into the cached instance through update
            // and stored back, so fields the reply does not set are handled by User.update rather
            // than lost. Otherwise the reply replaces the cache outright.
            if (User.isLogin()) {
                User cur = User.getCurrentUser();
                cur.update(user);
                User.updateCurrentUser(cur);
            } else {
                User.updateCurrentUser(user);
            }
            // Posted after the cache is written, so subscribers that read User.getCurrentUser in
            // response already see the updated data.
            BusUtils.post(new OnUserUpdateEvent());
        }
    }

    // ****************************************
    // 任务接口
    // ****************************************
    public static void dailySign() throws Exception {
        String urlPart = "/task/background/dailySign";
        // Sends no body, so the server must identify the user some other way than a userID in the
        // request.
        BaseHttpUtils.requestString(urlPart, null);
    }

    public static void daliyShare(DaliyShareSend param) throws Exception {
        String urlPart = "/task/background/dailyShare";
        BaseHttpUtils.requestString(urlPart, param);
    }

    /* 获取评论消息 */
    public static List<CommentMsg> getCommentMsgList(GetReplayListSend send) throws Exception {
        String urlPart = "/movieComment/v1/commentMessageList";
        return BaseHttpUtils.requestArray(urlPart, send, CommentMsg.class);
    }

    /* 获取系统消息 */
    public static List<SysMsg> getSysMsgList(GetReplayListSend send) throws Exception {
        String urlPart = "/systemMessage/v1/messageList";
        return BaseHttpUtils.requestArray(urlPart, send, SysMsg.class);
    }

    /* 系统消息已阅读 */
    public static void systemMessageRead(GetReplayListSend param) throws Exception {
        String urlPart = "/systemMessage/v1/updateStatus";
        BaseHttpUtils.requestString(urlPart, param);
    }

    /* 电影评论消息已阅读 */
    public static void movieCommentRead(GetReplayListSend param) throws Exception {
        String urlPart = "/movieComment/v1/updateStatus";
        BaseHttpUtils.requestString(urlPart, param);
    }

    /* 电影反馈已阅读 */
    public static void feedbackRead(GetReplayListSend param) throws Exception {
        String urlPart = "/feedback/v1/updateStatus";
        BaseHttpUtils.requestString(urlPart, param);
    }

    /**
     * The reply items are bound to GetMovieCollectionSend, the same class used as the request, so
     * each head entry exposes only userID, movieType and name.
     */
    public static List<GetMovieCollectionSend> getCollectionHead(GetMovieCollectionSend send) throws Exception {
        String urlPart = "/movieCollection/v1/movieCollectionHead";
        return BaseHttpUtils.requestArray(urlPart, send, GetMovieCollectionSend.class);
    }

    public static List<MovieCollection> getMovieCollection(GetMovieCollectionSend send) throws Exception {
        String urlPart = "/movieCollection/v1/movieCollectionInfo";
        return BaseHttpUtils.requestArray(urlPart, send, MovieCollection.class);
    }

    public static void colletionMv(MvCollection send) throws Exception {
        String urlPart = "/movieCollection/v1/movieCollectionAdd";
        BaseHttpUtils.requestString(urlPart, send);
    }

    public static List<PlayHistory> getPlayHistory(PlayHistoryParams params) throws Exception {
        String urlPart = "/playHistory/v1/playHistoryInfo";
        return BaseHttpUtils.requestArray(urlPart, params, PlayHistory.class);
    }

    public static void sendInviteCode(InviteCode params) throws Exception {
        String urlPart = "/user/v2/userInvite";
        BaseHttpUtils.requestString(urlPart, params);
    }

    public static List<MyInvite> getMyInvite(MyInviteParmas params) throws Exception {
        String urlPart = "/user/v1/searchMyInvite";
        // The reply is an envelope; only its infoList is returned, so any other envelope fields
        // are dropped.
        return BaseHttpUtils.requestObject(urlPart, params, GetMyInviteRecv.class).infoList;
    }

    public static List<HeadImage> getHeadImage() throws Exception {
        String urlPart = "/user/v1/searchHeadImageList";
        return BaseHttpUtils.requestArray(urlPart, null, HeadImage.class);
    }

    public static void changeInfo(PersonInfo parmas) throws Exception {
        String urlPart = "/user/v1/updateUserInfo";
        BaseHttpUtils.requestString(urlPart, parmas);
    }

    public static void deleteHistory(DeleteHistory parmas) throws Exception {
        String urlPart = "/playHistory/v1/deleteHistory";
        BaseHttpUtils.requestString(urlPart, parmas);
    }

    public static void deleteCollection(DeleteCollection parmas) throws Exception {
        String urlPart = "/movieCollection/v1/deleteMovieCollection";
        BaseHttpUtils.requestString(urlPart, parmas);
    }

    /**
     * The method shares its name with its return type, UrlConfig. The caller's code field selects
     * which URL configuration is looked up.
     */
    public static UrlConfig UrlConfig(UrlConfigParmas parmas) throws Exception {
        String urlPart = "/lookup/searchAppUrlConfig";
        return BaseHttpUtils.requestObject(urlPart, parmas, UrlConfig.class);
    }

    public static void changePwd(ChangePwd parmas) throws Exception {
        String urlPart = "/user/v1/updatePasword";
        BaseHttpUtils.requestString(urlPart, parmas);
    }


    public static List<Xiaoshipin> getXiaoshipinList(GetXiaoshipinListSend parmas) throws Exception {
        String urlPart = "/shortVideo/searchShortVideoPageList";
        // Pages come back wrapped in GetXiaoshipinListRecv, and only infoList is returned. page
        // and size in the request default to 0 when the caller leaves them unset.
        return BaseHttpUtils.requestObject(urlPart, parmas, GetXiaoshipinListRecv.class).infoList;
    }

    public static void reportXiaoshipin(SendReportXiaoshipin parmas) throws Exception {
        String urlPart = "/user/v1/informVideo";
        BaseHttpUtils.requestString(urlPart, parmas);
    }

    public static UserTaskStatus getUserTaskStatus() throws Exception {
        String urlPart = "/user/v2/searchUserTaskStatus";
        return BaseHttpUtils.requestObject(urlPart, null, UserTaskStatus.class);
    }

    public static void openUserWithdrawStatus() throws Exception {
        String urlPart = "/user/v1/updateUserWithdrawalStatus";
        BaseHttpUtils.requestString(urlPart, null);
    }

    public static void openNewPeopleRedPack() throws Exception {
        String urlPart = "/user/task/executeTask";
        // A fresh body is built on each call. It carries only taskConfigCode "RookieTask", with no
        // userID field, unlike the other executeTask bodies.
        OpenNewPeopleRedPackSend send = new OpenNewPeopleRedPackSend();
        BaseHttpUtils.requestString(urlPart, send);
    }

    public static Wallet getWallet() throws Exception {
        String url = "/user/wallet/searchUserWallet";
        return BaseHttpUtils.requestObject(url, null, Wallet.class);
    }

    /**
     * Returns one SevenDaysEarnings per item in the reply, with no count check against seven.
     */
    public static List<SevenDaysEarnings> getSevenDaysEarmings() throws Exception {
        String url = "/user/wallet/searchUserSevenDaysEarnings";
        return BaseHttpUtils.requestArray(url, null, SevenDaysEarnings.class);
    }
    public static List<RedBagHistory> getRedBagHistory(GetPageSize parmas) throws Exception {
        String url = "/user/wallet/searchUserRedPackagePage";
        // Unwraps the infoList of the RedbagList envelope; the paging comes from GetPageSize.
        return BaseHttpUtils.requestObject(url, parmas, RedbagList.class).infoList;
    }
    public static List<ShareConfigInfoCahce.ShareConfigInfo> getTextShare() throws Exception{
        String url = "/lookup/searchLookupItem";
        // Always sends ShareTextSend with classCode "daixiongShareText" to the shared lookup path,
        // and binds each item to ShareConfigInfoCahce.ShareConfigInfo.
        return BaseHttpUtils.requestArray(url, new ShareTextSend(), ShareConfigInfoCahce.ShareConfigInfo.class);
    }
    public static void shareShouru(ShareShouruSend params) throws Exception {
        // Same executeTask path as the other task calls; ShareShouruSend supplies taskConfigCode
        // "BaskRedPackage".
        String urlPart = "/user/task/executeTask";
        BaseHttpUtils.requestString(urlPart, params);
    }

    public static void visitThirdGame(VisitThirdGameSend params) throws Exception {
        String urlPart = "/user/task/executeTask";
        BaseHttpUtils.requestString(urlPart, params);
    }

    /**
     * Body for visitThirdGame. taskConfigCode defaults to "VisitPlatform" to select the task, and
     * userID stays 0 unless the caller sets it.
     */
    public static class VisitThirdGameSend {
        public long userID;
        public String taskConfigCode = "VisitPlatform";
    }

    /**
     * Body for shareShouru. taskConfigCode defaults to "BaskRedPackage", and the caller supplies
     * userID.
     */
    public static class ShareShouruSend {
        public long userID;
        public String taskConfigCode = "BaskRedPackage";
    }

    public static class ShareTextSend {
        /**
         * TEXTS is copied into classCode when the object is built, so a default-constructed
         * instance already holds the lookup class.
         */
        public final static String TEXTS = "daixiongShareText";
        public String classCode = TEXTS;
    }

    /**
     * Response envelope for getRedBagHistory; only infoList is read.
     */
    public static class RedbagList {
        public List<RedBagHistory> infoList;
    }
    /**
     * Primitive ints, so an unset page or size is sent as 0 rather than omitted.
     */
    public static class GetPageSize {
        public int page;
        public int size;
    }
    /**
     * Bound from each reply item of getSevenDaysEarmings: date stays the raw string from the
     * server, and todayAmount is a long.
     */
    public static class SevenDaysEarnings {
        public String date;
        public long todayAmount;
    }

    public static class OpenNewPeopleRedPackSend {
        public String taskConfigCode = "RookieTask";
    }

    public static class SendReportXiaoshipin {
        public String name;
    }

    /**
     * Envelope for the short-video page; getXiaoshipinList returns its infoList.
     */
    public static class GetXiaoshipinListRecv {
        public List<Xiaoshipin> infoList;
    }

    public static class GetXiaoshipinListSend {
        public int page;
        public int size;
    }

    /**
     * Request body for changePwd; userID is a primitive and defaults to 0 when not set.
     */
    public static class ChangePwd {
        public String mobile;
        public String validateCode;
        public String bindMobile;
        public String pwd;
        public long userID;
    }

    public static class UrlConfigParmas {
        public String code;
    }

    public static class DeleteCollection {
        public String collectionId;
    }

    public static class DeleteHistory {
        public String historyId;
    }

    /**
     * Body for changeInfo; all three fields are strings, including sex.
     */
    public static class PersonInfo {
        public String image;
        public String nickName;
        public String sex;
    }

    /**
     * Envelope for getMyInvite; only infoList is passed back to callers.
     */
    public static class GetMyInviteRecv {
        public List<MyInvite> infoList;
    }

    /**
     * Boxed Integer fields, so unset paging values stay null instead of becoming 0, unlike
     * GetPageSize.
     */
    public static class MyInviteParmas {
        public Integer page;
        public Integer size;
    }

    /**
     * The field is spelled userId here, while most other bodies use userID.
     */
    public static class InviteCode {
        public long userId;
        public String inviteCode;
    }

    /**
     * Mixes a primitive userID, which defaults to 0, with boxed page and size, which default to
     * null.
     */
    public static class PlayHistoryParams {
        public long userID;
        public Integer page;
        public Integer size;
    }

    public static class MvCollection {
        public long userID;
        public long movieID;
    }

    /**
     * Used both as the request for collection calls and as the item type returned by
     * getCollectionHead.
     */
    public static class GetMovieCollectionSend {
        public long userID;
        public String movieType;
        public String name;
    }

    public static class DaliyShareSend {
        public Long movieId;
    }

    /**
     * Feedback body for sendUserAdvice; every field is a nullable reference, so unset ones stay
     * null.
     */
    public static class UserAdviceSend {
        public Long userID;
        public String problem;
        public String movieName;
        public String mail;
        public String qqID;
        public String description;
    }

    public static class GetReplayListSend {
        public Long userID;
    }

    public static class GussYourLikeSend {
        public Long parentTypeId;
        public Integer page;
    }

    /**
     * Search filters for commonSearch. Every field is boxed, so any filter the caller leaves unset
     * stays null rather than taking a zero or empty default.
     */
    public static class CommonSearchSend {
        public String name;
        public Long areaId;
        public Long contentTypeId;
        public Long parentTypeId;
        public String orderType;
        public Integer year;
        public Integer yearMin;
        public Integer yearMax;
        public Integer page;
        public Integer size;
    }

    public static class MovieLikeOrHateSend {
        /**
         * The two values meant for type; the request's type field starts null, so the caller must
         * assign one of them.
         */
        public final static String TYPE_LIKE = "like";
        public final static String TYPE_HATE = "hate";
        public Long movieId;
        public Long userID;
        public String type;
    }

    /**
     * Paging for getAnotherBatchMovie; the reply's movies take their category from the
     * SubjectMovie passed alongside this body.
     */
    public static class GetAnotherBatchMovieSend {
        public Long subjectId;
        public Integer ignoreSize;
        public Integer page;
    }

    public static class LikeMovieCommentReply {
        public Long commentId;
        public Long userID;
    }

    public static class LikeMovieComment {
        public Long movieId;
        public Long userID;
    }

    /**
     * Differs from CommentReplyMovieSend2 by the extra parentId, and goes to the commentReply path
     * rather than movieCommentReply.
     */
    public static class CommentReplyMovieSend {
        public Long userID;
        public Long commentID;
        public Long parentId;
        public String content;
    }

    public static class CommentReplyMovieSend2 {
        public Long userID;
        public Long commentID;
        public String content;
    }

    public static class CommentMovieSend {
        public Long userID;
        public Long movieID;
        public String content;
    }

    /**
     * The default taskConfigCode "ViewMovie" routes this body on the shared executeTask path.
     */
    public static class RecordWatch30MinutesSend {
        public String taskConfigCode = "ViewMovie";
        public long userID;
    }

    /**
     * All fields are primitive longs, so any the caller does not set are sent as 0.
     */
    public static class RecordPlayHistorySend {
        public long userID;
        public long movieId;
        public long second;
        public long subsetId;
        public long intervalSecond;
    }

    public static class RecordPlayTimesSend {
        public Long movieID;
    }

    public static class GetMovieCommentReplySend {
        public Long commentId;
        public Integer page;
        public Integer size;
    }

    public static class GetMovieCommentSend {
        /**
         * The accepted values for sortType; sortType itself starts null until the caller assigns
         * one.
         */
        public final static String SORT_HOT = "hot";
        public final static String SORT_TIME = "time";
        public Long movieID;
        public Integer page;
        public Integer size;
        public String sortType;
    }

    public static class GetMovieDetailsSend {
        public Long movieID;
        public Long userID;
    }

    public static class GetMovieMoreSend {
        public Long subjectID;
        public Integer ignoreSize;
        public Integer page;
        public Integer size;
    }

    public static class GetMovieInfoListSend {
        public Long parentTypeId;
        public Integer page;
        public Integer size;
    }

    public static class GetAdvertisementSend {
        public Long parentTypeId;
    }

    public static class CodeSend {
        public String mobile;
        public String validateCode;
    }

    public static class ResetPasswordSend {
        public String bindMobile;
        public String validateCode;
        public String pwd;
    }

    public static class SendValidateCodeSend {
        /**
         * The values for codeType, each naming the flow the code is requested for.
         */
        public final static String CODE_TYPE_REGISTER = "Register";
        public final static String CODE_TYPE_LOGIN = "Login";
        public final static String CODE_TYPE_PWDFINDBACK = "PwdFindBack";
        public String codeType;
        public String mobile;
    }

    public static class RegisterSend {
        public String mobile;
        public String validateCode;
        public String pwd;
        public String inviteCode;
    }

    /**
     * identityType defaults to "wxlogin", so a bind request always declares that type unless the
     * caller overwrites it.
     */
    public static class WechatBindSend {
        public long userID;
        public String unionId;
        public String nickName;
        public String wxflag;
        public String identityType = "wxlogin";
    }

    public static class WechatLgoinSend {
        /**
         * A constant only; identityType is not initialised from it and starts null, so the caller
         * must copy it in.
         */
        public static final String INDENTITY_TYPE = "wxlogin";
        public String identityType;
        public String nickName;
        public String wxflag;
    }

    public static class NewLoginSend {
        /**
         * Constants for identityType in NewLoginSend; the field itself is not pre-set.
         */
        public static final String MOBILE = "mobile";
        public static final String WX_LOGIN = "wxlogin";
        public String identityType;
        public String mobile;
        public String nickName;
        public String wxflag;
        public String unionId;
        public String validateCode;
    }

    public static class LoginSend {
        /**
         * The four values for identityType; identifier and credential are paired with whichever
         * one the caller sets.
         */
        public final static String IDENTITY_TYPE_ACCOUNT = "Account";
        public final static String IDENTITY_TYPE_MOBILE = "Mobile";
        public final static String IDENTITY_TYPE_EMAIL = "Email";
        public final static String IDENTITY_TYPE_THIRD = "Third";
        public String identityType;// 登录方式
        public String identifier;// 账号
        public String credential;// 密码
    }

    public static class GetMainTabConfigRecv {
        public MainTabConfig statusData;

        /**
         * Takes a String rather than a MainTabConfig because statusData arrives as an embedded
         * JSON string. It is parsed a second time with fastjson, and the public field holds the
         * result that getMainTabConfig returns.
         */
        public void setStatusData(String statusData) {
            this.statusData = JSON.parseObject(statusData, MainTabConfig.class);
        }
    }

    public static class GetMainTabConfigSend {
        /**
         * Fixed lookup code sent on every getMainTabConfig call.
         */
        public String code = "navigationSwitch";
    }

    public static class CheckRedPackRecv{
        /**
         * Reply of checkRedPack: amount is an int, redEnvelopeFlag a boolean, and url a string,
         * bound as returned.
         */
        public int amount;
        public boolean redEnvelopeFlag;
        public String url;
    }

    public static class CheckRedPackSend{
        /**
         * The only field sent by checkRedPack; it is null if the caller never sets it.
         */
        public String macId;
    }
}
