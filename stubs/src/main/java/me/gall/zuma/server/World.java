/*
 * A plain stand-in for the game's server, not a rebuild of it: the in-memory state behind
 * StandInServer and the methods of the platform services that the game calls (each one here has
 * the name and parameter types of its interface method; the arguments are taken in the order the
 * game's callers pass them). Catalogues come from the seed file; everything else lives only as long
 * as the process. Payment is always unpaid.
 */
package me.gall.zuma.server;

import com.badlogic.gdx.pay.Transaction;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import me.gall.game.zuma.xmj.entities.ChargeInfo;
import me.gall.game.zuma.xmj.entities.GachaBoxExt;
import me.gall.game.zuma.xmj.entities.PlayerPowerRankingInfo;
import me.gall.game.zuma.xmj.entities.RoleInfo;
import me.gall.game.zuma.xmj.services.InvalidDidException;
import me.gall.sgp.node.exception.AlreadRewardedException;
import me.gall.sgp.node.exception.AlreadyFriendException;
import me.gall.sgp.node.exception.CoolingDownException;
import me.gall.sgp.node.exception.InvalidCodeException;
import me.gall.sgp.node.exception.LevelTooLowException;
import me.gall.sgp.node.exception.OverDueCodeException;
import me.gall.sgp.node.exception.PreAchievementNotCompleteException;
import me.gall.sgp.node.exception.RepeatRedeemLimitException;
import me.gall.sgp.node.exception.SgpException;
import me.gall.sgp.node.exception.SgpPlayerNotFoundException;
import me.gall.sgp.node.exception.StoreNotExistsException;
import me.gall.sgp.node.exception.TaskNotCompleteException;
import me.gall.sgp.node.exception.UserExistsException;
import me.gall.sgp.node.exception.UserNotExistsException;
import me.gall.sgp.sdk.entity.Server;
import me.gall.sgp.sdk.entity.User;
import me.gall.sgp.sdk.entity.app.Achievement;
import me.gall.sgp.sdk.entity.app.Announcement;
import me.gall.sgp.sdk.entity.app.ChargePoint;
import me.gall.sgp.sdk.entity.app.CheckinBoard;
import me.gall.sgp.sdk.entity.app.CheckinResult;
import me.gall.sgp.sdk.entity.app.DailyTask;
import me.gall.sgp.sdk.entity.app.GachaBoxResult;
import me.gall.sgp.sdk.entity.app.Gift;
import me.gall.sgp.sdk.entity.app.Item;
import me.gall.sgp.sdk.entity.app.Mail;
import me.gall.sgp.sdk.entity.app.MailsCollection;
import me.gall.sgp.sdk.entity.app.Message;
import me.gall.sgp.sdk.entity.app.Save;
import me.gall.sgp.sdk.entity.app.SgpPlayer;
import me.gall.sgp.sdk.service.ErrorCode;
import me.gall.sgp.sdk.service.NotificationService;
import me.gall.sgp.sdk.service.RouterService;

public class World {

    /** An error sent with a code and no exception type; the client gets a JsonRpcClientException. */
    static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;

    private final ObjectMapper mapper;
    /** Copies only the non-null properties of one bean onto another. */
    private final ObjectMapper nonNull;
    private final JsonNode seed;
    private final Random random = new Random();
    volatile String baseUrl;
    private int nextId = 1000;

    private final Map<String, User> usersByName = new HashMap<String, User>();
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, SgpPlayer> players = new LinkedHashMap<String, SgpPlayer>();
    private final Map<String, RoleInfo> roles = new HashMap<String, RoleInfo>();
    private final Map<String, Save> saves = new HashMap<String, Save>();
    private final Map<String, Long> timestamps = new HashMap<String, Long>();
    private final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();
    private final Set<String> invites = new HashSet<String>();
    private final Map<Integer, Mail> mails = new LinkedHashMap<Integer, Mail>();
    private final Map<String, Map<String, DailyTask>> dailyTasks = new HashMap<String, Map<String, DailyTask>>();
    private final Map<String, Long> dailyTaskDay = new HashMap<String, Long>();
    private final Map<String, Map<String, Achievement>> achievements = new HashMap<String, Map<String, Achievement>>();
    /** player/board: {week, count this week, last check-in day}. */
    private final Map<String, long[]> checkins = new HashMap<String, long[]>();
    private final Map<String, Integer> scores = new HashMap<String, Integer>();
    private final Map<String, List<Object[]>> channels = new HashMap<String, List<Object[]>>();
    private final Set<String> redeemed = new HashSet<String>();
    private final Map<String, String> inviteCodes = new HashMap<String, String>();
    private final Map<String, String> inviters = new HashMap<String, String>();
    private final Set<String> inviterRewarded = new HashSet<String>();
    private final Set<String> orders = new HashSet<String>();

    World(ObjectMapper mapper, JsonNode seed) {
        this.mapper = mapper;
        this.nonNull = mapper.copy().setSerializationInclusion(JsonInclude.Include.NON_NULL);
        this.seed = seed;
    }

    // ---- time: the game's day starts at 06:00 in the client's time zone (GMT+8, TimeUtilsExt), its week on Monday 06:00

    private static long now() {
        return System.currentTimeMillis();
    }

    private static long gameDay(long time) {
        return Math.floorDiv(time + TimeZone.getTimeZone("GMT+8").getOffset(time) - 6 * HOUR, DAY);
    }

    private static long gameWeek(long time) {
        return Math.floorDiv(gameDay(time) - 4, 7); // day 4 after the epoch was a Monday
    }

    private String newId(String prefix) {
        return prefix + (nextId++);
    }

    /** A seed entry as a bean; object or array values become JSON text (rewards, attachments). */
    private <T> T bean(JsonNode node, Class<T> type) {
        ObjectNode copy = node.deepCopy();
        node.fields().forEachRemaining(e -> {
            if (e.getValue().isContainerNode()) {
                copy.put(e.getKey(), e.getValue().toString());
            }
        });
        return mapper.convertValue(copy, type);
    }

    private JsonNode seedList(String name) {
        return seed.path(name);
    }

    private SgpPlayer player(String playerId) throws SgpPlayerNotFoundException {
        SgpPlayer player = players.get(playerId);
        if (player == null) {
            throw new SgpPlayerNotFoundException("no player " + playerId);
        }
        return player;
    }

    private void mail(String toId, int type, String fromId, JsonNode text) {
        Mail mail = text.isObject() ? bean(text, Mail.class) : new Mail();
        mail.setType(type);
        mail.setFromId(fromId);
        mail.setToId(toId);
        send(mail);
    }

    private void send(Mail mail) {
        int id = nextId++;
        mail.setId(id);
        mail.setStatus(0);
        mail.setSendTime(now());
        mails.put(id, mail);
    }

    // ---- RouterService, TimestampService

    public Server route(String userId, Map<String, String> params) {
        Server server = new Server();
        String channel = params == null ? null : params.get(RouterService.CHANNEL_ID);
        server.setId(channel != null ? channel : seed.path("server").path("id").asText("ZMZS"));
        server.setAddress(baseUrl);
        return server;
    }

    public long getCurrentTimestamp() {
        return now();
    }

    public long getTimestamp(String playerId, String name) {
        Long time = timestamps.get(playerId + "/" + name);
        return time == null ? 0 : time;
    }

    public void saveTimestamp(String playerId, String name, long timestamp) {
        timestamps.put(playerId + "/" + name, timestamp);
    }

    // ---- UserService

    public User register(String userName, String password) throws UserExistsException {
        if (usersByName.containsKey(userName)) {
            throw new UserExistsException("user name taken: " + userName);
        }
        User user = new User();
        user.setUserid(newId("u"));
        user.setUserName(userName);
        usersByName.put(userName, user);
        passwords.put(user.getUserid(), password);
        return user;
    }

    public User login(String userName, String password) throws UserNotExistsException {
        User user = usersByName.get(userName);
        if (user == null) {
            throw new UserNotExistsException("no user " + userName);
        }
        if (!passwords.get(user.getUserid()).equals(password)) {
            throw new Refused(ErrorCode.PASSWORD_NOT_MATCH, "password does not match");
        }
        return user;
    }

    public boolean updateUserNameAndPassword(String userId, String userName, String password) throws SgpException {
        User other = usersByName.get(userName);
        if (other != null && !other.getUserid().equals(userId)) {
            throw new UserExistsException("user name taken: " + userName);
        }
        for (User user : usersByName.values()) {
            if (user.getUserid().equals(userId)) {
                usersByName.remove(user.getUserName());
                user.setUserName(userName);
                usersByName.put(userName, user);
                passwords.put(userId, password);
                return true;
            }
        }
        throw new UserNotExistsException("no user " + userId);
    }

    // ---- SgpPlayerService

    public SgpPlayer create(SgpPlayer player) {
        player.setId(newId("p"));
        player.setCreateTime(now());
        player.setFriendsMaxNumber(seed.path("server").path("friendsMaxNumber").asInt(20));
        players.put(player.getId(), player);
        return player;
    }

    public SgpPlayer getOneByUserId(String userId) {
        for (SgpPlayer player : players.values()) {
            if (userId.equals(player.getUserId())) {
                return player;
            }
        }
        return null;
    }

    public void setFriendsMaxNumber(String playerId, int max) throws SgpPlayerNotFoundException {
        player(playerId).setFriendsMaxNumber(max);
    }

    public int getFriendsMaxNumber(String playerId) throws SgpPlayerNotFoundException {
        return player(playerId).getFriendsMaxNumber();
    }

    public Save uploadSave(Save save) throws SgpPlayerNotFoundException {
        player(save.getPlayerId());
        saves.put(save.getPlayerId(), save);
        return save;
    }

    public Save downloadSave(String playerId) {
        return saves.get(playerId);
    }

    // ---- StructuredDataService, AnnouncementService, FileStorageService

    public String getValue(String key) {
        JsonNode value = seed.path("values").get(key);
        return value == null ? null : value.asText();
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getHashValue(String key) {
        JsonNode hash = seed.path("hashes").get(key);
        return hash == null ? new HashMap<String, String>() : mapper.convertValue(hash, Map.class);
    }

    /** Type 3 is the maintenance notice: while the seed has one, the game lets nobody in. */
    public Announcement getAnnounceByType(int type) {
        JsonNode content = seed.path("announcements").get(String.valueOf(type));
        if (content == null) {
            return null;
        }
        Announcement announcement = new Announcement();
        announcement.setContent(content.asText());
        return announcement;
    }

    public String getUrl(String fileName) {
        return baseUrl + "files/" + fileName;
    }

    // ---- RoleService

    public void uploadRoleInfo(RoleInfo roleInfo) throws Exception {
        SgpPlayer player = player(roleInfo.getPlayerId());
        RoleInfo stored = roles.get(player.getId());
        if (stored == null) {
            stored = new RoleInfo();
            stored.setStatus(RoleInfo.STATUS_ENABLE);
            roles.put(player.getId(), stored);
        }
        nonNull.readerForUpdating(stored).readValue(nonNull.writeValueAsString(roleInfo));
        if (stored.getName() != null) {
            player.setName(stored.getName());
        }
        if (stored.getLevel() != null) {
            player.setLevel(stored.getLevel());
        }
    }

    public RoleInfo getRoleInfo(String playerId) throws SgpPlayerNotFoundException {
        player(playerId);
        RoleInfo role = roles.get(playerId);
        if (role == null) {
            role = new RoleInfo();
            role.setPlayerId(playerId);
            role.setStatus(RoleInfo.STATUS_ENABLE);
        }
        return role;
    }

    public List<RoleInfo> getRoleInfoList(List<String> playerIds) {
        List<RoleInfo> list = new ArrayList<RoleInfo>();
        for (String id : playerIds) {
            if (roles.containsKey(id)) {
                list.add(roles.get(id));
            }
        }
        return list;
    }

    public Integer getStatus(String playerId) {
        RoleInfo role = roles.get(playerId);
        return role == null || role.getStatus() == null ? RoleInfo.STATUS_ENABLE : role.getStatus();
    }

    public void updateVersion(String playerId, Integer version) throws Exception {
        RoleInfo role = new RoleInfo();
        role.setPlayerId(playerId);
        role.setVersion(version);
        uploadRoleInfo(role);
    }

    // ---- FriendService / FriendshipService

    private Set<String> friendsOf(String playerId) {
        Set<String> set = friends.get(playerId);
        if (set == null) {
            set = new HashSet<String>();
            friends.put(playerId, set);
        }
        return set;
    }

    public List<RoleInfo> getFriends(String playerId, int start, int count) {
        List<RoleInfo> list = getRoleInfoList(new ArrayList<String>(friendsOf(playerId)));
        return new ArrayList<RoleInfo>(list.subList(Math.min(start, list.size()), Math.min(start + count, list.size())));
    }

    /** Up to four other players, not yet friends, whose level is between minLv and maxLv. */
    public List<RoleInfo> recommendStrengers(String playerId, int minLv, int maxLv, int type) {
        List<RoleInfo> list = new ArrayList<RoleInfo>();
        for (RoleInfo role : roles.values()) {
            String id = role.getPlayerId();
            int level = role.getLevel() == null ? 0 : role.getLevel();
            if (!id.equals(playerId) && !friendsOf(playerId).contains(id) && level >= minLv && level <= maxLv
                    && list.size() < 4) {
                list.add(role);
            }
        }
        return list;
    }

    /** The invite arrives as the given mail in the invitee's box. */
    public void invite(String fromId, String toId, Mail mail) throws SgpException {
        player(fromId);
        player(toId);
        invites.add(fromId + ">" + toId);
        mail.setFromId(fromId);
        mail.setToId(toId);
        send(mail);
    }

    public void acceptInvite(String fromId, String toId) throws SgpException {
        player(fromId);
        player(toId);
        if (friendsOf(toId).contains(fromId)) {
            throw new AlreadyFriendException("already friends");
        }
        invites.remove(fromId + ">" + toId);
        friendsOf(toId).add(fromId);
        friendsOf(fromId).add(toId);
    }

    public void refuse(String fromId, String toId) {
        invites.remove(fromId + ">" + toId);
    }

    public void unfriend(String playerId, String friendId) {
        friendsOf(playerId).remove(friendId);
        friendsOf(friendId).remove(playerId);
    }

    public int getFrindsCount(String playerId) {
        return friendsOf(playerId).size();
    }

    // ---- MailService, NotificationService

    public MailsCollection getReadedAndUnreadedMails(String playerId) {
        List<Mail> read = new ArrayList<Mail>();
        List<Mail> unread = new ArrayList<Mail>();
        for (Mail mail : mails.values()) {
            if (playerId.equals(mail.getToId())) {
                (mail.getStatus() == 0 ? unread : read).add(mail);
            }
        }
        MailsCollection collection = new MailsCollection();
        collection.setReadedMails(read.toArray(new Mail[0]));
        collection.setUnreadMails(unread.toArray(new Mail[0]));
        return collection;
    }

    public void read(int id) {
        Mail mail = mails.get(id);
        if (mail != null) {
            mail.setStatus(1);
        }
    }

    public void delete(int id) {
        mails.remove(id);
    }

    public Map<String, Object> getLatestNotification(String playerId) throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(NotificationService.UNREAD_MAIL, getReadedAndUnreadedMails(playerId).getUnreadMails().length);
        int tasks = 0;
        for (DailyTask task : getDailyTasks(playerId)) {
            tasks += task.getStatus() == 1 ? 1 : 0;
        }
        map.put(NotificationService.DAILYTASK, tasks);
        int done = 0;
        for (Achievement achievement : getAvailableAchievements(playerId)) {
            done += achievement.getStatus() == 2 ? 1 : 0;
        }
        map.put(NotificationService.ACHIEVEMENT, done);
        CheckinBoard[] boards = getAvailableChekinboards();
        boolean canCheckin = boards.length > 0 && validateCheckin(playerId, boards[0].getCheckinBoardId());
        map.put(NotificationService.CHECKIN, canCheckin ? 1 : 0);
        return map;
    }

    // ---- DailyTaskService: status 0 running, 1 reward ready, 2 reward taken; renewed each game day

    private Map<String, DailyTask> tasks(String playerId) throws SgpPlayerNotFoundException {
        player(playerId);
        long today = gameDay(now());
        Map<String, DailyTask> map = dailyTasks.get(playerId);
        if (map == null || dailyTaskDay.get(playerId) != today) {
            map = new LinkedHashMap<String, DailyTask>();
            for (JsonNode node : seedList("dailyTasks")) {
                DailyTask task = bean(node, DailyTask.class);
                task.setStatus(0);
                task.setCurrentProgress(0);
                map.put(task.getId(), task);
            }
            dailyTasks.put(playerId, map);
            dailyTaskDay.put(playerId, today);
        }
        return map;
    }

    public List<DailyTask> getDailyTasks(String playerId) throws SgpPlayerNotFoundException {
        return new ArrayList<DailyTask>(tasks(playerId).values());
    }

    public List<DailyTask> getDailyTasksByType(String playerId, String type) throws SgpPlayerNotFoundException {
        List<DailyTask> list = new ArrayList<DailyTask>();
        for (DailyTask task : tasks(playerId).values()) {
            if (task.getType().equals(type)) {
                list.add(task);
            }
        }
        return list;
    }

    public List<DailyTask> setTasksProgressByType(String type, String playerId, int progress) throws SgpPlayerNotFoundException {
        List<DailyTask> list = getDailyTasksByType(playerId, type);
        for (DailyTask task : list) {
            if (task.getStatus() == 0) {
                task.setCurrentProgress(Math.min(progress, task.getGoal()));
                task.setStatus(task.getCurrentProgress() >= task.getGoal() ? 1 : 0);
            }
        }
        return list;
    }

    public List<DailyTask> excuteTasksByType(String type, String playerId) throws SgpPlayerNotFoundException {
        return excuteTasksByType(type, playerId, 1);
    }

    public List<DailyTask> excuteTasksByType(String type, String playerId, int amount) throws SgpPlayerNotFoundException {
        List<DailyTask> list = getDailyTasksByType(playerId, type);
        for (DailyTask task : list) {
            if (task.getStatus() == 0) {
                setTasksProgressByType(type, playerId, task.getCurrentProgress() + amount);
            }
        }
        return list;
    }

    public String getReward(String taskId, String playerId) throws SgpException {
        DailyTask task = tasks(playerId).get(taskId);
        if (task == null || task.getStatus() != 1) {
            throw new TaskNotCompleteException("task not complete: " + taskId);
        }
        task.setStatus(2);
        return task.getReward();
    }

    // ---- AchievementService: status 1 running, 2 reached, 3 reward taken

    private Map<String, Achievement> achievements(String playerId) throws SgpPlayerNotFoundException {
        player(playerId);
        Map<String, Achievement> map = achievements.get(playerId);
        if (map == null) {
            map = new LinkedHashMap<String, Achievement>();
            for (JsonNode node : seedList("achievements")) {
                Achievement achievement = bean(node, Achievement.class);
                achievement.setStatus(1);
                achievement.setCurrentProgress(0);
                map.put(achievement.getId(), achievement);
            }
            achievements.put(playerId, map);
        }
        return map;
    }

    public List<Achievement> getAvailableAchievements(String playerId) throws SgpPlayerNotFoundException {
        return new ArrayList<Achievement>(achievements(playerId).values());
    }

    public List<Achievement> getAchievementsByType(String playerId, String type) throws SgpPlayerNotFoundException {
        List<Achievement> list = new ArrayList<Achievement>();
        for (Achievement achievement : achievements(playerId).values()) {
            if (achievement.getType().equals(type)) {
                list.add(achievement);
            }
        }
        return list;
    }

    public List<Achievement> setAchievementsProgressByType(String type, String playerId, int progress) throws SgpPlayerNotFoundException {
        List<Achievement> list = getAchievementsByType(playerId, type);
        for (Achievement achievement : list) {
            if (achievement.getStatus() == 1) {
                achievement.setCurrentProgress(Math.min(progress, achievement.getGoal()));
                achievement.setStatus(achievement.getCurrentProgress() >= achievement.getGoal() ? 2 : 1);
            }
        }
        return list;
    }

    public List<Achievement> excuteAchievementsByType(String type, String playerId) throws SgpPlayerNotFoundException {
        return excuteAchievementsByType(type, playerId, 1);
    }

    public List<Achievement> excuteAchievementsByType(String type, String playerId, int amount) throws SgpPlayerNotFoundException {
        for (Achievement achievement : getAchievementsByType(playerId, type)) {
            if (achievement.getStatus() == 1) {
                setAchievementsProgressByType(type, playerId, achievement.getCurrentProgress() + amount);
            }
        }
        return getAchievementsByType(playerId, type);
    }

    public String complete(String playerId, String taskId) throws SgpException {
        Achievement achievement = achievements(playerId).get(taskId);
        if (achievement == null || achievement.getStatus() != 2) {
            throw new PreAchievementNotCompleteException("achievement not reached: " + taskId);
        }
        achievement.setStatus(3);
        return achievement.getReward();
    }

    // ---- CheckinBoardService: once a game day; the count starts again each game week

    public CheckinBoard[] getAvailableChekinboards() {
        List<CheckinBoard> list = new ArrayList<CheckinBoard>();
        for (JsonNode node : seedList("checkinBoards")) {
            list.add(bean(node, CheckinBoard.class));
        }
        return list.toArray(new CheckinBoard[0]);
    }

    public CheckinBoard getCheckinboardByChekinboardId(String boardId) {
        for (CheckinBoard board : getAvailableChekinboards()) {
            if (board.getCheckinBoardId().equals(boardId)) {
                return board;
            }
        }
        return null;
    }

    private long[] checkins(String playerId, String boardId) {
        long[] state = checkins.get(playerId + "/" + boardId);
        long week = gameWeek(now());
        if (state == null || state[0] != week) {
            state = new long[] { week, 0, state == null ? Long.MIN_VALUE : state[2] };
            checkins.put(playerId + "/" + boardId, state);
        }
        return state;
    }

    public int accumlateCount(String playerId, String boardId) {
        return (int) checkins(playerId, boardId)[1];
    }

    /** True while the player may still check in this game day (CheckinInfo takes its negation as "checked in"). */
    public boolean validateCheckin(String playerId, String boardId) {
        return checkins(playerId, boardId)[2] != gameDay(now());
    }

    public CheckinResult checkin(String playerId, String boardId) throws SgpException {
        player(playerId);
        if (!validateCheckin(playerId, boardId)) {
            throw new CoolingDownException("already checked in today");
        }
        long[] state = checkins(playerId, boardId);
        state[1]++;
        state[2] = gameDay(now());
        CheckinResult result = new CheckinResult();
        result.setCheckinBoardId(boardId);
        result.setAccumlateCount((int) state[1]);
        return result;
    }

    /** The paid make-up check-in. */
    public int setCheckinTimes(String playerId, String boardId, int times) {
        long[] state = checkins(playerId, boardId);
        state[1] += times;
        return (int) state[1];
    }

    // ---- GachaBoxExtentionService

    private JsonNode box(int id) throws SgpException {
        for (JsonNode node : seedList("gachaBoxes")) {
            if (node.path("id").asInt() == id) {
                return node;
            }
        }
        throw new SgpException("no gacha box " + id);
    }

    public GachaBoxExt getGachaBoxByName(String name) {
        for (JsonNode node : seedList("gachaBoxes")) {
            if (node.path("name").asText().equals(name)) {
                return bean(node, GachaBoxExt.class);
            }
        }
        return null;
    }

    public GachaBoxResult autobalanceDraw(String playerId, int boxId, int times, int qualityFloor) throws SgpException {
        return autobalanceDraw(playerId, boxId, times, qualityFloor, Integer.MAX_VALUE);
    }

    /**
     * Draws by weight among the prizes of quality up to maxQuality; a draw of several holds at
     * least one prize of quality qualityFloor or better when the box has one.
     */
    public GachaBoxResult autobalanceDraw(String playerId, int boxId, int times, int qualityFloor, int maxQuality) throws SgpException {
        player(playerId);
        List<JsonNode> pool = new ArrayList<JsonNode>();
        List<JsonNode> good = new ArrayList<JsonNode>();
        for (JsonNode prize : box(boxId).path("prizes")) {
            int quality = prize.path("quality").asInt();
            if (quality <= maxQuality) {
                pool.add(prize);
                if (quality >= qualityFloor) {
                    good.add(prize);
                }
            }
        }
        String[] prizes = new String[times];
        int best = 0;
        for (int i = 0; i < times; i++) {
            JsonNode prize = pick(i == times - 1 && times > 1 && best < qualityFloor && !good.isEmpty() ? good : pool);
            prizes[i] = prize.path("id").asText();
            best = Math.max(best, prize.path("quality").asInt());
        }
        GachaBoxResult result = new GachaBoxResult();
        result.setPrizes(prizes);
        result.setQuality(best);
        return result;
    }

    private JsonNode pick(List<JsonNode> prizes) {
        int total = 0;
        for (JsonNode prize : prizes) {
            total += prize.path("weight").asInt(1);
        }
        int roll = random.nextInt(total);
        for (JsonNode prize : prizes) {
            roll -= prize.path("weight").asInt(1);
            if (roll < 0) {
                return prize;
            }
        }
        throw new IllegalStateException();
    }

    // ---- LeaderBoardService / ExtensionLeaderBoardService: one power ranking

    public boolean submitLeaderBoardScore(String leaderBoardId, String playerId, int score) throws SgpPlayerNotFoundException {
        player(playerId);
        scores.put(playerId, score);
        return true;
    }

    private List<PlayerPowerRankingInfo> ranking() {
        List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(scores.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        List<PlayerPowerRankingInfo> list = new ArrayList<PlayerPowerRankingInfo>();
        for (Map.Entry<String, Integer> entry : entries) {
            RoleInfo role = roles.get(entry.getKey());
            PlayerPowerRankingInfo info = new PlayerPowerRankingInfo();
            info.setPlayerId(entry.getKey());
            info.setPower(entry.getValue());
            info.setPowerRanking(list.size()); // 0 is the first place (RankUI counts from 0)
            if (role != null) {
                info.setName(role.getName());
                info.setLevel(role.getLevel());
                info.setCaptainInfo(role.getCaptainInfo());
                info.setLineUpInfo(role.getLineUpInfo());
                info.setVipLevel(role.getVip());
            }
            list.add(info);
        }
        return list;
    }

    /** Places start..end, both included. */
    public List<PlayerPowerRankingInfo> getTopPowerLeaderBoardInfo(String leaderId, int start, int end) {
        List<PlayerPowerRankingInfo> list = ranking();
        return new ArrayList<PlayerPowerRankingInfo>(
                list.subList(Math.min(start, list.size()), Math.min(end + 1, list.size())));
    }

    public List<PlayerPowerRankingInfo> getLeaderBoardScoresByLeaderIdAndPlayerId(String leaderId, String playerId) {
        List<PlayerPowerRankingInfo> list = new ArrayList<PlayerPowerRankingInfo>();
        for (PlayerPowerRankingInfo info : ranking()) {
            if (info.getPlayerId().equals(playerId)) {
                list.add(info);
            }
        }
        return list;
    }

    // ---- PublicChannelService

    public boolean pushMessage(String channel, String senderId, String content) {
        Message message = new Message();
        message.setContent(content);
        channels.computeIfAbsent(channel, c -> new ArrayList<Object[]>()).add(new Object[] { now(), message });
        return true;
    }

    public List<Message> popMessage(String channel, long fromTime) {
        List<Message> list = new ArrayList<Message>();
        for (Object[] entry : channels.getOrDefault(channel, new ArrayList<Object[]>())) {
            if ((Long) entry[0] > fromTime) {
                list.add((Message) entry[1]);
            }
        }
        return list;
    }

    // ---- GiftCodeService: the reward comes by mail

    public Gift redeemGiftByCodeOverMail(String playerId, String code) throws InvalidCodeException, OverDueCodeException,
            LevelTooLowException, RepeatRedeemLimitException {
        JsonNode gift = null;
        for (JsonNode node : seedList("giftCodes")) {
            if (node.path("code").asText().equalsIgnoreCase(code)) {
                gift = node;
            }
        }
        SgpPlayer player = players.get(playerId);
        if (gift == null || player == null) {
            throw new InvalidCodeException("invalid code " + code);
        }
        LocalDate expires = LocalDate.parse(gift.path("expires").asText("9999-12-31"));
        if (!LocalDate.now(ZoneId.systemDefault()).isBefore(expires.plusDays(1))) {
            throw new OverDueCodeException("code expired on " + expires);
        }
        if (player.getLevel() < gift.path("minLevel").asInt(0)) {
            throw new LevelTooLowException("level " + gift.path("minLevel").asInt() + " needed");
        }
        if (!redeemed.add(playerId + "/" + gift.path("code").asText())) {
            throw new RepeatRedeemLimitException("code already redeemed");
        }
        mail(playerId, 1, null, gift.path("mail"));
        Gift result = new Gift();
        result.setCode(gift.path("code").asText());
        return result;
    }

    // ---- InvitationCodeService

    public String getInvitationCode(String playerId) {
        for (Map.Entry<String, String> entry : inviteCodes.entrySet()) {
            if (entry.getValue().equals(playerId)) {
                return entry.getKey();
            }
        }
        String code;
        do {
            code = Integer.toString(100000 + random.nextInt(900000), 36).toUpperCase();
        } while (inviteCodes.containsKey(code));
        inviteCodes.put(code, playerId);
        return code;
    }

    public int getInviteCount(String playerId) {
        int count = 0;
        for (String inviter : inviters.values()) {
            count += inviter.equals(playerId) ? 1 : 0;
        }
        return count;
    }

    /** The invitee enters an inviter's code: once per player, never the player's own code. */
    public void getInviteeReward(String playerId, String code) throws InvalidCodeException, AlreadRewardedException {
        String inviter = code == null ? null : inviteCodes.get(code.trim().toUpperCase());
        if (inviter == null || inviter.equals(playerId) || !players.containsKey(playerId)) {
            throw new InvalidCodeException("invalid invitation code " + code);
        }
        if (inviters.containsKey(playerId)) {
            throw new AlreadRewardedException("invitation reward already taken");
        }
        inviters.put(playerId, inviter);
        mail(playerId, 1, null, seed.path("invite").path("inviteeMail"));
    }

    /** Rewards this invitee's inviter, once. */
    public void redeemInviterReward(String playerId) throws AlreadRewardedException {
        String inviter = inviters.get(playerId);
        if (inviter == null) {
            return;
        }
        if (!inviterRewarded.add(playerId)) {
            throw new AlreadRewardedException("inviter already rewarded");
        }
        mail(inviter, 1, null, seed.path("invite").path("inviterMail"));
    }

    // ---- payment: nothing is ever paid here

    public int getTotalChargeCost(String playerId) {
        return 0;
    }

    public Integer getTotalAmountByPlayerId(String serverId, String playerId) {
        return 0;
    }

    public Collection<ChargePoint> getVisibleChargePoints(String playerId) {
        return getAvailableChargePoints(playerId);
    }

    public Collection<ChargePoint> getAvailableChargePoints(String store) {
        List<ChargePoint> list = new ArrayList<ChargePoint>();
        for (JsonNode node : seedList("chargePoints")) {
            list.add(bean(node, ChargePoint.class));
        }
        return list;
    }

    public boolean getPaymentResult(String store, Transaction transaction) {
        return false;
    }

    public String createDid(String serverId, String userId, String playerId) {
        String did = newId("did");
        orders.add(did);
        return did;
    }

    /** 0: not paid. */
    public int getOrderStatus(String did) throws InvalidDidException {
        if (!orders.contains(did)) {
            throw new InvalidDidException();
        }
        return 0;
    }

    public List<ChargeInfo> getUnfilishedOrder(String playerId) {
        return new ArrayList<ChargeInfo>();
    }

    public void updateOrderStatus2Receive(String did) throws InvalidDidException {
        getOrderStatus(did);
    }

    // ---- MysteryStoreService

    private JsonNode store(String storeId) throws StoreNotExistsException {
        JsonNode store = seed.path("stores").get(storeId);
        if (store == null) {
            throw new StoreNotExistsException("no store " + storeId);
        }
        return store;
    }

    public List<Item> getFixedItems(int storeId) {
        List<Item> list = new ArrayList<Item>();
        for (JsonNode node : seed.path("stores").path(String.valueOf(storeId)).path("fixed")) {
            list.add(bean(node, Item.class));
        }
        return list;
    }

    /** A fresh draw of the store's goods, each at most once. */
    public List<Item> refresh(String playerId, String storeId, Map<Integer, Integer> counts) throws StoreNotExistsException {
        JsonNode store = store(storeId);
        List<JsonNode> pool = new ArrayList<JsonNode>();
        store.path("pool").forEach(pool::add);
        List<Item> list = new ArrayList<Item>();
        for (int i = store.path("count").asInt(pool.size()); i > 0 && !pool.isEmpty(); i--) {
            list.add(bean(pool.remove(random.nextInt(pool.size())), Item.class));
        }
        return list;
    }
}
