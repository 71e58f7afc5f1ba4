/*
 * Builds and holds the full server URLs the app calls, each formed by appending a fixed path to
 * one base URL read from preferences at construction. getInstance creates one shared instance
 * lazily. saveBaseUrl stores a new base, replaces that instance so every endpoint is rebuilt from
 * it, and asks the application to rebuild its network component. makeUrl turns a relative path
 * into a full URL against the same base.
 */
package com.bralenia.adda.helpers;

import com.bralenia.adda.ApartmentAddaApp;

public class UrlHelper {
  /**
   * Default base URL, used when no "base_url" preference has been saved.
   */
  public static final String adda = "https://adda.io";

  /**
   * Shared instance returned by getInstance; resetInstance replaces it, so callers holding an
   * older reference keep the old URLs.
   */
  private static UrlHelper instance;
  /**
   * Captured once in the constructor; a later change to the stored preference has no effect on
   * this instance until it is replaced.
   */
  public final String baseUrl;
  public final String indexLoad;
  public final String login;
  public final String logout;
  public final String signUp;
  public final String emergencyList;
  public final String getUserProfile;
  public final String updateProfile;
  public final String forgotPassword;
  public final String changePassword;
  public final String searchAdda;
  public final String getAdda;
  public final String generateOTP;
  public final String mobileJoin;
  public final String createJoin;
  public final String emailCheck;
  public final String shareMsg;
  public final String getUnreadNotification;
  public final String getMyAddaSearchData;
  public final String groups;
  public final String conversationBlock;
  public final String postAlbum;
  public final String getGroups;
  public final String postPoll;
  public final String leaveGroup;
  public final String addNeighbour;
  public final String postDM;
  public final String createForum;
  public final String createGroup;
  public final String joinGroup;
  public final String getExpectedVisitor;
  public final String deleteExpectedVisitor;
  public final String deleteRepeatVisitor;
  public final String addExpectedVisitor;
  public final String updateExpectedVisitor;
  public final String reportGatekeeperEntry;
  public final String suggestVendor;
  public final String buzzar;
  public final String buzzarVendor;
  public final String buzzarCities;
  public final String classifieds;
  public final String postClassified;
  public final String postHelpdesk;
  public final String softwareHelp;
  public final String activity;
  public final String bookService;
  public final String alertGK;
  public final String getPanicConfig;
  public final String setPanicConfig;
  public final String notifyAlbumUpload;
  public final String getFiles;
  public final String sendMail;
  public final String iHavePaid;
  public final String uploadFile;
  public final String termsPage;
  public final String trackFeePage;
  public final String modules;
  /**
   * These endpoints are assigned in the constructor like the rest but are not final, so they can
   * be reassigned after construction.
   */
  public String markAllNotification;
  public String markSingleNotification;
  public String getNotificationData;
  public String getAllNotification;
  public String getDues;
  public String getBill;
  public String updateChildElderly;
  public String myFlatDocuments;
  public String initPayment;
  public String calculateTDR;
  public String groupsPage;
  public String buzzarDesc;
  public String facility;

  public UrlHelper() {
    baseUrl = getBaseUrl();
    indexLoad             = baseUrl + "/api/index_load";
    login                 = baseUrl + "/api/loginUser";
    logout                = baseUrl + "/api/logOut";
    signUp                = baseUrl + "/api/signup_V2";
    emergencyList         = baseUrl + "/api/getEmergencyContacts";
    getUserProfile        = baseUrl + "/api/getProfileDetails_ver2";
    updateProfile         = baseUrl + "/api/updatePersonalProfile";
    forgotPassword        = baseUrl + "/api/forgotPassword";
    changePassword        = baseUrl + "/api/changePassword";
    searchAdda            = baseUrl + "/api/searchMyADDA";
    getAdda               = baseUrl + "/api/getAddasLike";
    generateOTP           = baseUrl + "/api/generateOTP";
    mobileJoin            = baseUrl + "/api/mobileJoin";
    createJoin            = baseUrl + "/api/create_join";
    emailCheck            = baseUrl + "/api/emailCheck";
    markAllNotification   = baseUrl + "/api/markAllNotificationsRead";
    markSingleNotification = baseUrl + "/api/markSingleNotificationRead";
    getNotificationData   = baseUrl + "/api/getNotificationData";
    shareMsg              = baseUrl + "/api/shareMessage";
    getUnreadNotification = baseUrl + "/api/getUnreadNotifications";
    getAllNotification    = baseUrl + "/api/getAllNotifications";
    getMyAddaSearchData   = baseUrl + "/api/getDataForMyADDASearch";
    groups                = baseUrl + "/api/groups";
    conversationBlock     = baseUrl + "/api/conversation_block";
    postAlbum             = baseUrl + "/api/postAlbum";
    getGroups             = baseUrl + "/api/getGroups";
    postPoll              = baseUrl + "/api/postPoll";
    leaveGroup            = baseUrl + "/api/leaveGroup";
    addNeighbour          = baseUrl + "/api/addNeighbours";
    postDM                = baseUrl + "/api/post_direct_msg";
    // A few endpoints sit under /adda2 rather than /api; the prefix is chosen per endpoint, so
    // copy it exactly when adding one.
    createForum           = baseUrl + "/adda2/createReply_forum";
    createGroup           = baseUrl + "/adda2/createReply_group";
    joinGroup             = baseUrl + "/api/joinGroup";
    getDues               = baseUrl + "/api/getDues";
    getBill               = baseUrl + "/api/getbill";
    updateChildElderly    = baseUrl + "/adda2/updateChildElderly";
    myFlatDocuments       = baseUrl + "/adda2/myFlatDocuments";
    getExpectedVisitor    = baseUrl + "/api/getAllExpectedVisitors";
    deleteExpectedVisitor = baseUrl + "/api/deleteExpectedVisitor";
    deleteRepeatVisitor   = baseUrl + "/api/deleteRepeatVisitor";
    addExpectedVisitor    = baseUrl + "/adda2/addExpectedVisitorVer2";
    updateExpectedVisitor = baseUrl + "/api/updateRepeatVisitor";
    reportGatekeeperEntry = baseUrl + "/api/reportGatekeeperEntry";
    suggestVendor         = baseUrl + "/api/suggestVendor";
    buzzar                = baseUrl + "/api/buzzar";
    buzzarDesc            = baseUrl + "/api/buzzar_desc";
    buzzarVendor          = baseUrl + "/api/buzzar_vendors";
    buzzarCities          = baseUrl + "/api/getBuzzarCities";
    classifieds           = baseUrl + "/api/classifieds";
    postClassified        = baseUrl + "/api/postClassified";
    facility              = baseUrl + "/api/facilityFunctions";
    postHelpdesk          = baseUrl + "/api/postHelpDeskTicket";
    softwareHelp          = baseUrl + "/api/softwareHelp";
    activity              = baseUrl + "/api/activity_actions";
    bookService           = baseUrl + "/adda2/book_services";
    alertGK               = baseUrl + "/api/alertGatekeeper";
    getPanicConfig        = baseUrl + "/api/getPanicAlertConfiguration";
    setPanicConfig        = baseUrl + "/api/setPanicAlertConfiguration";
    notifyAlbumUpload     = baseUrl + "/api/notifyAlbumUpload";
    getFiles              = baseUrl + "/api/getFiles";
    sendMail              = baseUrl + "/api/profileSendMail";
    initPayment           = baseUrl + "/api/initPayment";
    calculateTDR          = baseUrl + "/api/calculateTDR";
    iHavePaid             = baseUrl + "/api/IHavePaid";
    uploadFile            = baseUrl + "/api/uploadFile";
    // These entries point at web pages rather than /api endpoints; groupsPage carries its route
    // after a '#' fragment, and trackFeePage ends with an underscore rather than a page name.
    termsPage             = baseUrl + "/home/termsOfService_text.php";
    groupsPage            = baseUrl + "/myadda/#/myadda/groups/my-groups";
    trackFeePage          = baseUrl + "/modules/maintenance_fee_trackFees_";
    modules               = baseUrl + "/modules";
  }

  /**
   * The first call builds the instance, which reads the stored base URL at that moment.
   */
  public static UrlHelper getInstance() {
    if (instance == null) {
      instance = new UrlHelper();
    }

    return instance;
  }


  /**
   * Always builds a fresh instance from the stored preference, even if the base URL is unchanged,
   * and only then calls buildNetworkComponent on the application.
   */
  public static void resetInstance() {
    instance = new UrlHelper();
    ApartmentAddaApp.getInstance().buildNetworkComponent();
  }

  /**
   * Reads instance.baseUrl, so an instance must already exist. The incoming value is first mapped
   * by computeFinalBaseUrl; the preference is written and the instance rebuilt only when the
   * result differs from the current base, so saving the same URL twice does nothing the second
   * time.
   */
  public static void saveBaseUrl(String baseUrl) {
    String baseUrlFinal = computeFinalBaseUrl(baseUrl);
    if (!baseUrlFinal.equals(instance.baseUrl)) {
      // Saved before resetInstance because the new instance's constructor reads the base URL back
      // from this preference.
      PreferenceHelper.getInstance().saveString("base_url", baseUrlFinal);
      resetInstance();
    }
  }

  private static String computeFinalBaseUrl(String baseUrl) {
    String subDomain = PreferenceHelper.getInstance().getString("base_url_sub_domain");
    if ("demo".equals(subDomain)) {
      if ("https://in.adda.io".equals(baseUrl)) {
        baseUrl = "https://demoin.adda.io";
      } else {
        baseUrl = "https://demo.adda.io";
      }
    }

    return baseUrl;
  }

  private String getBaseUrl() {
    return PreferenceHelper.getInstance().getString("base_url", adda);
  }

  public String makeUrl(String path) {
    return !path.contains("http://") & !path.contains("https://") ? baseUrl + path : path;
  }

}
