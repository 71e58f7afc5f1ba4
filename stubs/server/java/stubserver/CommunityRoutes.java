/*
 * Test stand-in for the app's back-end: the community calls. The feed (index_load case
 * myadda.feeds_v2) lists the topics, polls and albums of the "adda_community" block of data.json;
 * a new topic or a reply (adda2/createReply_forum, adda2/createReply_group) is stored there, as are
 * likes (adda2/likes), watching (myadda.watch_topic), deleted topics (adda2/deleteTopic), votes and
 * poll changes (adda2/pollFunctions), new polls (api/postPoll), albums (myadda.photos,
 * myadda.photos_album, api/postAlbum, api/notifyAlbumUpload), uploaded files (api/uploadFile page
 * conversation: post attachments and album photos), a moderator's blocks and removals
 * (conversation_block), groups (myadda.groups_landing, myadda.discover_groups, adda2/getGroups,
 * api/joinGroup, api/groups case createGroup) and direct messages (dm.fetch_all_msg,
 * dm.fetch_chat_msg, api/post_direct_msg). Field names follow the app's callers:
 * ui ConversationsFragment, PostSyncHelper, ForumCommentsFragment, PollFragment, CreateNewPoll,
 * PhotosTab, GalleryImagesFragment, CreatePhotoAlbum, MyGroupsFragment, DiscoverGroups,
 * CreateGroupFragment, MessagesPresenter and the pojos they parse into.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static stubserver.Data.arr;
import static stubserver.Data.bool;
import static stubserver.Data.integer;
import static stubserver.Data.str;

final class CommunityRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Data data;

    CommunityRoutes(Data data) {
        this.data = data;
    }

    void register(StubServer server) {
        server.route("adda2/index_load", this::indexLoad);
        server.route("api/index_load", this::indexLoad);
        server.route("adda2/createReply_forum", this::createReply);
        server.route("adda2/createReply_group", this::createReply);
        server.route("adda2/getComments", this::getComments);
        server.route("adda2/likes", this::like);
        server.route("adda2/deleteTopic", this::deleteTopic);
        server.route("adda2/deleteDiscussion", this::deleteDiscussion);
        server.route("adda2/updateDiscussion", this::updateDiscussion);
        server.route("adda2/updateTopic", this::updateTopic);
        server.route("adda2/getDiscussionText", this::discussionText);
        server.route("adda2/getLikesData", this::likesData);
        server.route("api/conversation_block", this::conversationBlock);
        server.route("adda2/conversation_block", this::conversationBlock);
        server.route("adda2/getGroups", this::getGroups);
        server.route("api/getDataForMyADDASearch", this::searchHit);
        server.route("api/uploadFile", this::uploadFile);
        server.route("api/notifyAlbumUpload", this::notifyAlbumUpload);
        server.route("adda2/pollFunctions", this::pollFunctions);
        server.route("api/postPoll", this::postPoll);
        server.route("api/postAlbum", this::postAlbum);
        server.route("api/joinGroup", this::joinGroup);
        server.route("api/groups", this::groups);
        server.route("api/getGroups", this::pollGroups);
        server.route("api/post_direct_msg", this::postDirectMessage);
        server.route("adda2/getContentFromId2020_ver1", this::contentFromId);
        server.route("adda2/my_profile_details", this::myProfile);
        server.route("adda2/update_my_profile_details", this::updateMyProfile);
        server.route("adda2/get_profile_by_id", this::profileById);
        server.route("adda2/getNotices_v2", this::notices);
        server.route("adda2/searchNotices", this::notices);
        server.route("adda2/getNoticeData", this::notice);
    }

    private JsonObject community() {
        return data.section("adda_community");
    }

    private JsonArray list(String name) {
        JsonObject c = community();
        if (!c.has(name) || !c.get(name).isJsonArray()) {
            c.add(name, new JsonArray());
        }
        return c.getAsJsonArray(name);
    }

    private long nextId(String counter) {
        JsonObject c = community();
        long id = (c.has(counter) ? c.get(counter).getAsLong() : 9000) + 1;
        c.addProperty(counter, id);
        return id;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String name(JsonObject r) {
        return (str(r, "first_name") + " " + str(r, "last_name")).trim();
    }

    private static boolean contains(JsonArray ids, String id) {
        for (JsonElement e : ids) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static void remove(JsonArray ids, String id) {
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (ids.get(i).getAsString().equals(id)) {
                ids.remove(i);
            }
        }
    }

    private JsonObject byField(String listName, String field, String value) {
        for (JsonObject o : Data.objects(list(listName))) {
            if (str(o, field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private boolean isMember(JsonObject group, String ownerId) {
        return contains(arr(group, "members"), ownerId);
    }

    // ---- index_load ----

    private Reply indexLoad(Request req) {
        JsonObject info = req.json("info");
        switch (str(info, "case")) {
            case "myadda.feeds_v2":
                return feeds(req.resident(), info);
            case "myadda.watch_topic":
                return watch(req.resident(), info);
            case "myadda.photos":
                return albums(req.resident());
            case "myadda.photos_album":
                return albumImages(req.resident(), info);
            case "myadda.groups_landing":
                return myGroups(req.resident());
            case "myadda.discover_groups":
                return discoverGroups(req.resident());
            case "myadda.group-add_members":
                return groupInvitees(str(info, "groupId"), false);
            case "myadda.group-remove_members":
                return groupInvitees(str(info, "group_id"), true);
            case "dm.fetch_all_msg":
                return dmThreads(req.resident(), info);
            case "dm.fetch_chat_msg":
                return dmChat(req.resident(), info);
            default:
                return null;
        }
    }

    /** feed_type "" (all), "poll" or "group" (with group_id); newest first, one page. */
    private Reply feeds(JsonObject r, JsonObject info) {
        String me = str(r, "owner_id");
        String type = str(info, "feed_type");
        String groupId = str(info, "group_id");
        JsonArray feeds = new JsonArray();
        if (!"poll".equals(type)) {
            for (JsonObject t : Data.objects(list("topics"))) {
                if (bool(t, "is_topic_deleted")) {
                    continue;
                }
                String g = str(t, "group_id");
                if (!g.isEmpty()) {
                    JsonObject group = byField("groups", "id", g);
                    if (group == null || !isMember(group, me) || (!groupId.isEmpty() && !g.equals(groupId))) {
                        continue;
                    }
                } else if (!groupId.isEmpty()) {
                    continue;
                }
                feeds.add(topicView(t, me));
            }
        }
        if (groupId.isEmpty() && !"group".equals(type)) {
            for (JsonObject p : Data.objects(list("polls"))) {
                feeds.add(pollView(p, me));
            }
        }
        if (type.isEmpty() && groupId.isEmpty()) {
            for (JsonObject a : Data.objects(list("albums"))) {
                JsonObject g = a.deepCopy();
                g.addProperty("convo_type", "gallery");
                g.addProperty("convo_id", str(a, "gallery_id"));
                JsonArray images = new JsonArray();
                for (JsonObject i : Data.objects(arr(a, "images"))) {
                    JsonObject c = i.deepCopy();
                    c.addProperty("url", str(i, "s3url"));
                    images.add(c);
                }
                g.add("gallery_images", images);
                g.addProperty("gallery_images_count", arr(a, "images").size());
                g.addProperty("gallery_flat", data.flatName(data.residentById(str(a, "gallery_owner_id"))));
                JsonObject first = arr(a, "images").size() == 0 ? null : arr(a, "images").get(0).getAsJsonObject();
                g.addProperty("gallery_image_url", str(first, "s3url"));
                g.addProperty("gallery_image_id", integer(first, "image_id"));
                g.remove("images");
                feeds.add(g);
            }
        }
        JsonArray sorted = sortByUpdated(feeds);
        return Reply.success()
                .put("feeds", sorted)
                .put("isFeedEnd", new com.google.gson.JsonPrimitive(1))
                .put("load_next_from", new com.google.gson.JsonPrimitive(sorted.size() + 1))
                .put("isForumModerator", new com.google.gson.JsonPrimitive(integer(r, "is_admin") == 1))
                .put("notices", new JsonArray());
    }

    private static JsonArray sortByUpdated(JsonArray items) {
        java.util.List<JsonObject> l = Data.objects(items);
        l.sort((a, b) -> str(b, "updated_date").compareTo(str(a, "updated_date")));
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        return out;
    }

    /** A stored topic as the feed and PostSyncHelper parse it (TopicPost / ForumTopicPost). */
    private JsonObject topicView(JsonObject t, String me) {
        JsonObject v = t.deepCopy();
        JsonArray likers = arr(t, "likers");
        JsonArray discussions = arr(t, "discussions");
        v.remove("likers");
        v.remove("watchers");
        v.remove("discussions");
        v.addProperty("convo_type", str(t, "group_id").isEmpty() ? "forum" : "group");
        v.addProperty("like_count", likers.size());
        v.addProperty("like_id", contains(likers, me) ? 1 : 0);
        v.addProperty("user_is_watching", contains(arr(t, "watchers"), me));
        v.addProperty("forum_reply_count", Math.max(0, discussions.size() - 1));
        v.add("discussion_first_files", arr(t, "discussion_first_files"));
        // The feed row shows textFormated; a removed post shows the moderator's notice instead.
        v.addProperty("textFormated", bool(t, "is_removed") ? "Post removed by moderator" : str(t, "forum_discussion"));
        // The replies themselves come from adda2/getComments.
        v.add(str(t, "group_id").isEmpty() ? "forum_discussions" : "group_discussions", new JsonArray());
        if (discussions.size() > 0) {
            v.addProperty("forum_discussion_id", str(discussions.get(0).getAsJsonObject(), "discussion_id"));
        }
        if (!str(t, "group_id").isEmpty()) {
            JsonObject group = byField("groups", "id", str(t, "group_id"));
            v.addProperty("group_name", group == null ? "" : str(group, "name"));
        }
        return v;
    }

    /** info={id, case}: a forum or poll search hit, as the feed answers it; notices are the help desk's. */
    private Reply searchHit(Request req) {
        JsonObject info = req.json("info");
        String me = str(req.resident(), "owner_id");
        boolean forum = "forum".equals(str(info, "case"));
        JsonObject found = forum ? byField("topics", "forum_topic_id", str(info, "id"))
                : "poll".equals(str(info, "case")) ? byField("polls", "poll_poll_id", str(info, "id")) : null;
        if (found == null) {
            return null;
        }
        JsonArray conversations = new JsonArray();
        conversations.add(forum ? topicView(found, me) : pollView(found, me));
        JsonObject d = new JsonObject();
        d.add("conversations", conversations);
        return Reply.data(d);
    }

    private JsonObject pollView(JsonObject p, String me) {
        JsonObject v = p.deepCopy();
        v.remove("votes");
        v.addProperty("convo_type", "poll");
        v.addProperty("convo_id", str(p, "poll_poll_id"));
        v.addProperty("poll_status", "closed".equals(str(p, "poll_status")) ? "-1" : "1");
        JsonObject votes = Data.obj(p, "votes");
        JsonArray mine = votes.has(me) ? votes.getAsJsonArray(me) : new JsonArray();
        int total = 0;
        for (java.util.Map.Entry<String, JsonElement> e : votes.entrySet()) {
            total += e.getValue().getAsJsonArray().size();
        }
        JsonArray choices = new JsonArray();
        for (JsonObject c : Data.objects(arr(p, "poll_choices"))) {
            JsonObject cv = c.deepCopy();
            int count = 0;
            for (java.util.Map.Entry<String, JsonElement> e : votes.entrySet()) {
                if (contains(e.getValue().getAsJsonArray(), str(c, "choice_id"))) {
                    count++;
                }
            }
            cv.addProperty("votes", count);
            cv.addProperty("isvoted", contains(mine, str(c, "choice_id")) ? "yes" : "no");
            cv.addProperty("vote_percent", (total == 0 ? 0 : count * 100 / total) + "%");
            choices.add(cv);
        }
        v.add("poll_choices", choices);
        v.addProperty("poll_iVoted", mine.size() > 0 ? "1" : "0");
        v.addProperty("poll_voted", String.valueOf(votes.size()));
        v.addProperty("isPollOwner", str(p, "poll_owner_id").equals(me) ? "1" : "0");
        return v;
    }

    /** topicID, watch (true / false). */
    private Reply watch(JsonObject r, JsonObject info) {
        JsonObject t = byField("topics", "forum_topic_id", str(info, "topicID"));
        if (t == null) {
            return Reply.error("Topic not found");
        }
        String me = str(r, "owner_id");
        JsonArray watchers = arr(t, "watchers");
        remove(watchers, me);
        if (bool(info, "watch")) {
            watchers.add(me);
        }
        t.add("watchers", watchers);
        return Reply.success().message(bool(info, "watch") ? "You are now watching this topic" : "You stopped watching this topic");
    }

    // ---- topics and replies ----

    /** type "create" (forum_info: topic, message, filter, fileIds) or "reply" (forum_info: topic_id, message). */
    private Reply createReply(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("forum_info");
        String me = str(r, "owner_id");
        String time = now();
        JsonObject discussion = new JsonObject();
        discussion.addProperty("discussion_id", nextId("next_discussion_id"));
        discussion.addProperty("discussion_owner_id", me);
        discussion.addProperty("discussion_text", str(info, "message"));
        discussion.addProperty("discussion_date", time);
        discussion.addProperty("owner_name", name(r));
        discussion.addProperty("owner_id", me);
        discussion.addProperty("reply_owner_flat", data.flatName(r));
        discussion.add("likers", new JsonArray());
        discussion.add("discussion_files", files(info));
        if ("reply".equals(req.param("type"))) {
            JsonObject t = byField("topics", "forum_topic_id", str(info, "topic_id"));
            if (t == null) {
                return Reply.error("Topic not found");
            }
            JsonArray discussions = arr(t, "discussions");
            discussions.add(discussion);
            t.add("discussions", discussions);
            t.addProperty("updated_date", time);
            JsonObject d = new JsonObject();
            d.add("forum_post", discussionView(discussion, me));
            return Reply.data(d).message("Reply posted");
        }
        JsonObject t = new JsonObject();
        long topicId = nextId("next_topic_id");
        t.addProperty("forum_topic_id", topicId);
        t.addProperty("convo_id", topicId);
        t.addProperty("forum_topic", str(info, "topic"));
        t.addProperty("forum_discussion", str(info, "message"));
        t.addProperty("forum_owner_id", me);
        t.addProperty("forum_owner_name", name(r));
        t.addProperty("forum_flat", data.flatName(r));
        t.addProperty("start_date", time);
        t.addProperty("updated_date", time);
        int filter = integer(info, "filter");
        if (req.path.endsWith("createReply_group")) {
            t.addProperty("group_id", str(info, "filter"));
        } else {
            t.addProperty("forum_only_for_owner", filter == 1);
        }
        t.add("discussion_first_files", files(info));
        t.add("likers", new JsonArray());
        t.add("watchers", new JsonArray());
        JsonArray discussions = new JsonArray();
        discussions.add(discussion);
        t.add("discussions", discussions);
        list("topics").add(t);
        JsonObject d = new JsonObject();
        d.add(t.has("group_id") ? "group_posts" : "forum_post", topicView(t, me));
        return Reply.data(d).message("Posted successfully");
    }

    /** fileIds: the uploaded files (api/uploadFile), kept with their names; an unknown id as its id alone. */
    private JsonArray files(JsonObject info) {
        JsonArray out = new JsonArray();
        JsonElement ids = info.get("fileIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject stored = byField("uploaded_files", "file_id", id.getAsString());
                if (stored != null) {
                    out.add(stored.deepCopy());
                    continue;
                }
                JsonObject f = new JsonObject();
                f.addProperty("file_id", id.getAsString());
                f.addProperty("file_type", "image");
                f.addProperty("file_name", "file-" + id.getAsString());
                out.add(f);
            }
        }
        return out;
    }

    private static JsonObject discussionView(JsonObject d, String me) {
        JsonObject v = d.deepCopy();
        JsonArray likers = arr(d, "likers");
        v.remove("likers");
        v.addProperty("like_count", likers.size());
        v.addProperty("like_id", contains(likers, me) ? 1 : 0);
        v.add("discussion_files", arr(d, "discussion_files"));
        return v;
    }

    /** target_id (the topic): discussion[0] is the topic's own text, the rest are replies. */
    private Reply getComments(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        JsonObject t = byField("topics", "forum_topic_id", str(info, "target_id"));
        if (t == null) {
            return Reply.error("Topic not found");
        }
        String me = str(r, "owner_id");
        JsonArray discussion = new JsonArray();
        JsonArray first = new JsonArray();
        for (JsonObject d : Data.objects(arr(t, "discussions"))) {
            if (bool(d, "is_discussion_deleted")) {
                continue;
            }
            discussion.add(discussionView(d, me));
        }
        if (discussion.size() > 0) {
            first.add(discussion.get(0));
        }
        return Reply.success()
                .put("next_offset", new com.google.gson.JsonPrimitive(discussion.size()))
                .put("discussion", discussion)
                .put("first_discussion", first);
    }

    /** like (1 / 0), targetType, targetId: a topic's first discussion or a reply. */
    private Reply like(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        String me = str(r, "owner_id");
        String target = str(info, "targetId");
        for (JsonObject t : Data.objects(list("topics"))) {
            JsonArray discussions = arr(t, "discussions");
            for (int i = 0; i < discussions.size(); i++) {
                JsonObject d = discussions.get(i).getAsJsonObject();
                if (str(d, "discussion_id").equals(target)) {
                    JsonArray likers = i == 0 ? arr(t, "likers") : arr(d, "likers");
                    remove(likers, me);
                    if (integer(info, "like") == 1) {
                        likers.add(me);
                    }
                    (i == 0 ? t : d).add("likers", likers);
                    t.add("discussions", discussions);
                    return Reply.success().message(integer(info, "like") == 1 ? "Liked" : "Unliked");
                }
            }
        }
        return Reply.error("Post not found");
    }

    /** info: topic_id; only the owner (or a moderator) deletes. */
    private Reply deleteTopic(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        String id = str(info, "topic_id").isEmpty() ? str(info, "topicId") : str(info, "topic_id");
        JsonObject t = byField("topics", "forum_topic_id", id);
        if (t == null) {
            return Reply.error("Topic not found");
        }
        if (!str(t, "forum_owner_id").equals(str(r, "owner_id")) && integer(r, "is_admin") != 1) {
            return Reply.error("You can delete only your own topic");
        }
        t.addProperty("is_topic_deleted", true);
        return Reply.success().message("Topic deleted");
    }

    /** The discussion with this id, and its topic: [topic, discussion], or null. */
    private JsonObject[] discussion(String id) {
        for (JsonObject t : Data.objects(list("topics"))) {
            if (!t.has("discussions")) {
                continue;
            }
            for (JsonObject d : Data.objects(t.getAsJsonArray("discussions"))) {
                if (str(d, "discussion_id").equals(id)) {
                    return new JsonObject[] {t, d};
                }
            }
        }
        return null;
    }

    /** info: discussion_id; only the reply's owner deletes it. */
    private Reply deleteDiscussion(Request req) {
        JsonObject[] found = discussion(str(req.json("info"), "discussion_id"));
        if (found == null) {
            return Reply.error("Reply not found");
        }
        if (!str(found[1], "owner_id").equals(str(req.resident(), "owner_id"))) {
            return Reply.error("You can delete only your own reply");
        }
        found[1].addProperty("is_discussion_deleted", true);
        return Reply.success().message("Reply deleted");
    }

    /** info: discussion_id, discussion_text, discussion_file_ids; answers the files attached. */
    private Reply updateDiscussion(Request req) {
        JsonObject info = req.json("info");
        JsonObject[] found = discussion(str(info, "discussion_id"));
        if (found == null) {
            return Reply.error("Reply not found");
        }
        if (!str(found[1], "owner_id").equals(str(req.resident(), "owner_id"))) {
            return Reply.error("You can edit only your own reply");
        }
        return Reply.data(edit(found[1], info)).message("Reply updated");
    }

    /** info: topic_id, topic_name, discussion_id, discussion_text, discussion_file_ids. */
    private Reply updateTopic(Request req) {
        JsonObject info = req.json("info");
        JsonObject t = byField("topics", "forum_topic_id", str(info, "topic_id"));
        JsonObject[] found = discussion(str(info, "discussion_id"));
        if (t == null || found == null || found[0] != t) {
            return Reply.error("Topic not found");
        }
        if (!str(t, "forum_owner_id").equals(str(req.resident(), "owner_id"))) {
            return Reply.error("You can edit only your own topic");
        }
        t.addProperty("forum_topic", str(info, "topic_name"));
        t.addProperty("forum_discussion", str(info, "discussion_text"));
        t.addProperty("is_edited", true);
        JsonObject d = edit(found[1], info);
        t.add("discussion_first_files", d.get("files_attached"));
        return Reply.data(d).message("Post updated");
    }

    private JsonObject edit(JsonObject discussion, JsonObject info) {
        JsonObject ids = new JsonObject();
        ids.add("fileIds", info.get("discussion_file_ids"));
        JsonArray files = files(ids);
        discussion.addProperty("discussion_text", str(info, "discussion_text"));
        discussion.addProperty("is_edited", true);
        discussion.add("discussion_files", files);
        JsonObject d = new JsonObject();
        d.add("files_attached", files);
        return d;
    }

    /** info: discussion_id; its full text as discussion_data (a topic's own text is its first discussion). */
    private Reply discussionText(Request req) {
        req.resident();
        JsonObject[] found = discussion(str(req.json("info"), "discussion_id"));
        if (found == null) {
            return Reply.error("Post not found");
        }
        return Reply.success().put("discussion_data", str(found[1], "discussion_text"));
    }

    /** info: forum_discussion_id; a topic's likes are kept on the topic, a reply's on the reply. */
    private Reply likesData(Request req) {
        JsonObject[] found = discussion(str(req.json("info"), "forum_discussion_id"));
        if (found == null) {
            return Reply.error("Post not found");
        }
        boolean first = found[0].getAsJsonArray("discussions").get(0) == found[1];
        JsonArray likes = new JsonArray();
        for (JsonElement id : arr(first ? found[0] : found[1], "likers")) {
            JsonObject r = data.residentById(id.getAsString());
            JsonObject like = new JsonObject();
            like.addProperty("owner_id", id.getAsString());
            like.addProperty("name", r == null ? "" : name(r));
            like.addProperty("flat_name", r == null ? "" : data.flatName(r));
            like.addProperty("image_url", "");
            likes.add(like);
        }
        return Reply.success().put("likes", likes);
    }

    // ---- polls ----

    /** info.case pollVote (poll_id, poll_choice = [{choice_id}]), extendPoll, closePoll. */
    private Reply pollFunctions(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        String me = str(r, "owner_id");
        String pollId = !req.param("poll_id").isEmpty() ? req.param("poll_id")
                : !str(info, "poll_id").isEmpty() ? str(info, "poll_id") : str(info, "pollId");
        JsonObject p = byField("polls", "poll_poll_id", pollId);
        if (p == null) {
            return Reply.error("Poll not found");
        }
        switch (str(info, "case")) {
            case "pollVote": {
                if ("closed".equals(str(p, "poll_status"))) {
                    return Reply.error("This poll is closed");
                }
                JsonArray chosen = JsonParser.parseString(req.param("poll_choice")).getAsJsonArray();
                JsonArray ids = new JsonArray();
                for (JsonElement c : chosen) {
                    ids.add(str(c.getAsJsonObject(), "choice_id"));
                }
                JsonObject votes = Data.obj(p, "votes");
                votes.add(me, ids);
                p.add("votes", votes);
                p.addProperty("updated_date", now());
                JsonObject d = new JsonObject();
                d.addProperty("vote", 1);
                d.addProperty("poll_id", Long.parseLong(pollId));
                d.add("choice_id", chosen);
                return Reply.data(d).message("Your vote has been registered");
            }
            case "extendPoll":
            case "closePoll": {
                if (!str(p, "poll_owner_id").equals(me)) {
                    return Reply.error("Only the poll's owner can change it");
                }
                if ("closePoll".equals(str(info, "case"))) {
                    p.addProperty("poll_status", "closed");
                    p.addProperty("poll_expiry_status", "1");
                } else {
                    p.addProperty("poll_expiry_date", str(info, "poll_expiry_date"));
                    p.addProperty("poll_expiry_status", "0");
                    p.addProperty("poll_status", "open");
                }
                return Reply.data(new JsonObject()).message("Poll updated");
            }
            default:
                return Reply.error("Unknown case");
        }
    }

    /** options (JSON array of texts), anonymous, filter, multiple, onevote, topic, message, expiryDate. */
    private Reply postPoll(Request req) {
        JsonObject r = req.resident();
        JsonArray options = JsonParser.parseString(req.param("options")).getAsJsonArray();
        if (options.size() == 0 || req.param("message").isEmpty()) {
            return Reply.error("A poll needs a question and an option");
        }
        JsonObject p = new JsonObject();
        long id = nextId("next_poll_id");
        p.addProperty("poll_poll_id", id);
        p.addProperty("poll_topic", req.param("topic"));
        p.addProperty("poll_description", req.param("message"));
        p.addProperty("poll_owner_id", str(r, "owner_id"));
        p.addProperty("poll_owner_name", name(r));
        p.addProperty("poll_flat", data.flatName(r));
        p.addProperty("poll_status", "open");
        p.addProperty("poll_expiry_status", "0");
        // The new poll sends yyyy-MM-dd; the app reads (and extends with) dd-MM-yyyy.
        p.addProperty("poll_expiry_date", java.time.LocalDate.parse(req.param("expiryDate"))
                .format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        p.addProperty("poll_allow_multiple", "true".equals(req.param("multiple")) ? "1" : "0");
        p.addProperty("poll_viewership", req.param("filter"));
        p.addProperty("poll_can_vote", "1");
        p.addProperty("poll_can_edit", "1");
        p.addProperty("anonymous", req.param("anonymous"));
        p.addProperty("onevote", req.param("onevote"));
        p.addProperty("start_date", now());
        p.addProperty("updated_date", now());
        JsonArray choices = new JsonArray();
        for (JsonElement o : options) {
            JsonObject c = new JsonObject();
            c.addProperty("choice_id", nextId("next_choice_id"));
            c.addProperty("choice", o.getAsString());
            choices.add(c);
        }
        p.add("poll_choices", choices);
        p.add("votes", new JsonObject());
        list("polls").add(p);
        return Reply.data(pollView(p, str(r, "owner_id"))).message("Poll created");
    }

    // ---- albums ----

    private Reply albums(JsonObject r) {
        JsonArray galleries = new JsonArray();
        for (JsonObject a : Data.objects(list("albums"))) {
            JsonObject g = a.deepCopy();
            g.remove("images");
            JsonArray images = arr(a, "images");
            if (images.size() > 0) {
                g.addProperty("gallery_thumbnail", str(images.get(0).getAsJsonObject(), "s3url"));
            }
            galleries.add(g);
        }
        JsonObject d = new JsonObject();
        d.add("galleries", galleries);
        return Reply.data(d);
    }

    /** galleryId: the album's photos. */
    private Reply albumImages(JsonObject r, JsonObject info) {
        JsonObject a = byField("albums", "gallery_id", str(info, "galleryId"));
        if (a == null) {
            return Reply.error("Album not found");
        }
        JsonObject d = new JsonObject();
        d.add("images", arr(a, "images"));
        d.addProperty("gallery_name", str(a, "gallery_name"));
        return Reply.data(d);
    }

    /**
     * info.type deletePhoto (imageId): an admin or the photo's owner removes a photo from its album;
     * blockTopic / unBlockTopic (topicId), deletePoll (pollId, reason) and deleteForumDiscussion
     * (discussionId, the topic's first discussion, and reason): a moderator (admin) blocks or unblocks
     * a conversation, removes a poll, or marks a conversation removed (is_removed, removed_reason).
     */
    private Reply conversationBlock(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        String type = str(info, "type");
        if (type.equals("blockTopic") || type.equals("unBlockTopic") || type.equals("deletePoll")
                || type.equals("deleteForumDiscussion")) {
            if (integer(r, "is_admin") != 1) {
                return Reply.error("Only a moderator can do this");
            }
            JsonObject[] post = discussion(str(info, "discussionId"));
            JsonObject found = type.equals("deletePoll") ? byField("polls", "poll_poll_id", str(info, "pollId"))
                    : type.equals("deleteForumDiscussion") ? (post == null ? null : post[0])
                    : byField("topics", "forum_topic_id", str(info, "topicId"));
            if (found == null) {
                return Reply.error("Not found");
            }
            if (type.equals("deletePoll")) {
                list("polls").remove(found);
                return Reply.success().message("Poll removed");
            }
            if (type.equals("deleteForumDiscussion")) {
                found.addProperty("is_removed", true);
                found.addProperty("removed_reason", str(info, "reason"));
                return Reply.success().message("Conversation removed");
            }
            found.addProperty("isBlocked", type.equals("blockTopic"));
            return Reply.success().message(type.equals("blockTopic") ? "Conversation blocked"
                    : "Conversation unblocked");
        }
        if (!"deletePhoto".equals(type)) {
            return null;
        }
        for (JsonObject a : Data.objects(list("albums"))) {
            JsonArray images = a.getAsJsonArray("images");
            for (int i = 0; images != null && i < images.size(); i++) {
                JsonObject image = images.get(i).getAsJsonObject();
                if (str(image, "image_id").equals(str(info, "imageId"))) {
                    if (integer(r, "is_admin") != 1 && !str(image, "owner_id").equals(str(r, "owner_id"))) {
                        return Reply.error("You can remove only your own photo");
                    }
                    images.remove(i);
                    return Reply.success().message("Photo removed");
                }
            }
        }
        return Reply.error("Photo not found");
    }

    /**
     * Multipart file, page "conversation", type (+auth): a post's attachment, kept until a post names
     * it in fileIds; with gallery_id, a photo that joins that album's images. Answers the file's id.
     * Other pages are left to other route classes (null).
     */
    private Reply uploadFile(Request req) {
        if (!"conversation".equals(req.param("page"))) {
            return null;
        }
        JsonObject r = req.resident();
        long id = nextId("next_file_id");
        String name = req.param("file");
        String url = req.baseUrl + "/files/" + name;
        if (!req.param("gallery_id").isEmpty()) {
            JsonObject a = byField("albums", "gallery_id", req.param("gallery_id"));
            if (a == null) {
                return Reply.error("Album not found");
            }
            JsonObject image = new JsonObject();
            image.addProperty("id", id);
            image.addProperty("image_id", id);
            image.addProperty("s3url", url);
            image.addProperty("owner_id", str(r, "owner_id"));
            image.addProperty("owner_name", name(r));
            image.addProperty("type", "image");
            image.addProperty("album_id", str(a, "gallery_id"));
            image.addProperty("album_name", str(a, "gallery_name"));
            JsonArray images = arr(a, "images");
            images.add(image);
            a.add("images", images);
        } else {
            JsonObject f = new JsonObject();
            f.addProperty("file_id", String.valueOf(id));
            f.addProperty("file_type", name.toLowerCase().matches(".*\\.(jpe?g|png|gif)") ? "image" : "file");
            f.addProperty("file_name", name);
            f.addProperty("file_url", url);
            list("uploaded_files").add(f);
        }
        return Reply.uploaded(String.valueOf(id));
    }

    /** info: galleryId, count: photos were added to the album, which moves up the feed. */
    private Reply notifyAlbumUpload(Request req) {
        req.resident();
        JsonObject a = byField("albums", "gallery_id", str(req.json("info"), "galleryId"));
        if (a == null) {
            return Reply.error("Album not found");
        }
        a.addProperty("updated_date", now());
        return Reply.success().message(integer(req.json("info"), "count") + " photos added to "
                + str(a, "gallery_name"));
    }

    /** info: case createAlbum, name, description. */
    private Reply postAlbum(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        String name = str(info, "name").isEmpty() ? str(info, "gallery_name") : str(info, "name");
        if (name.isEmpty()) {
            return Reply.error("Please enter the album name");
        }
        JsonObject a = new JsonObject();
        long id = nextId("next_gallery_id");
        a.addProperty("gallery_id", id);
        a.addProperty("gallery_name", name);
        a.addProperty("gallery_description", str(info, "description"));
        a.addProperty("gallery_owner_id", str(r, "owner_id"));
        a.addProperty("gallery_owner_name", name(r));
        a.addProperty("gallery_date", now());
        a.addProperty("start_date", now());
        a.addProperty("updated_date", now());
        a.add("images", new JsonArray());
        list("albums").add(a);
        JsonObject made = new JsonObject();
        made.addProperty("gallery_id", id);
        made.addProperty("gallery_name", name);
        JsonArray album = new JsonArray();
        album.add(made);
        JsonObject d = new JsonObject();
        d.add("album", album);
        return Reply.data(d).message("Album created");
    }

    // ---- groups ----

    private JsonObject groupView(JsonObject g, String me) {
        JsonObject v = new JsonObject();
        v.addProperty("id", str(g, "id"));
        v.addProperty("name", str(g, "name"));
        v.addProperty("image_name", str(g, "image_name"));
        v.addProperty("members_count", arr(g, "members").size());
        return v;
    }

    /** The resident's groups, as the new post's audience choice reads them (group_id, group_name). */
    private Reply getGroups(Request req) {
        return Reply.success().put("groups", memberGroups(req));
    }

    /** The resident's groups (group_id, group_name). */
    private JsonArray memberGroups(Request req) {
        String me = str(req.resident(), "owner_id");
        JsonArray groups = new JsonArray();
        for (JsonObject g : Data.objects(list("groups"))) {
            if (isMember(g, me)) {
                JsonObject v = new JsonObject();
                v.addProperty("group_id", integer(g, "id"));
                v.addProperty("group_name", str(g, "name"));
                groups.add(v);
            }
        }
        return groups;
    }

    private Reply myGroups(JsonObject r) {
        String me = str(r, "owner_id");
        JsonArray groups = new JsonArray();
        for (JsonObject g : Data.objects(list("groups"))) {
            boolean member = isMember(g, me);
            boolean pending = contains(arr(g, "pending"), me);
            if (member || pending) {
                JsonObject v = groupView(g, me);
                v.addProperty("gm_isApproved", member);
                v.addProperty("gm_id", str(g, "id"));
                v.addProperty("group_unapproved_members_cnt", arr(g, "pending").size());
                v.addProperty("isGroup_moderator", contains(arr(g, "admins"), me));
                groups.add(v);
            }
        }
        JsonObject d = new JsonObject();
        d.add("groups", groups);
        return Reply.data(d);
    }

    private Reply discoverGroups(JsonObject r) {
        String me = str(r, "owner_id");
        JsonArray groups = new JsonArray();
        for (JsonObject g : Data.objects(list("groups"))) {
            if (!isMember(g, me) && !contains(arr(g, "pending"), me)) {
                groups.add(groupView(g, me));
            }
        }
        JsonObject d = new JsonObject();
        d.add("groups", groups);
        return Reply.data(d);
    }

    /** groupId: an open group takes the member at once, a closed one waits for its admin. */
    private Reply joinGroup(Request req) {
        JsonObject r = req.resident();
        JsonObject g = byField("groups", "id", req.param("groupId"));
        if (g == null) {
            return Reply.error("Group not found");
        }
        String me = str(r, "owner_id");
        boolean open = integer(g, "type") == -1;
        JsonArray target = open ? arr(g, "members") : arr(g, "pending");
        if (!contains(target, me)) {
            target.add(me);
        }
        g.add(open ? "members" : "pending", target);
        return Reply.success().message(open ? "You have joined " + str(g, "name")
                : "Your request to join " + str(g, "name") + " has been sent");
    }

    /** The residents who may be added to a group (residentsData), or its members who may be removed (memberData). */
    private Reply groupInvitees(String groupId, boolean members) {
        JsonObject g = byField("groups", "id", groupId);
        if (g == null) {
            return Reply.error("Group not found");
        }
        JsonArray out = new JsonArray();
        for (JsonObject r : Data.objects(data.list("residents"))) {
            String id = str(r, "owner_id");
            if (isMember(g, id) == members && !(members && contains(arr(g, "admins"), id))) {
                JsonObject v = new JsonObject();
                v.addProperty("name", name(r));
                v.addProperty("aptNo", data.flatName(r));
                v.addProperty("isOwner", str(r, "is_owner"));
                v.addProperty("intercom", "");
                v.addProperty("invOwnerId", id);
                out.add(v);
            }
        }
        JsonObject d = new JsonObject();
        d.add(members ? "memberData" : "residentsData", out);
        return Reply.data(d);
    }

    /** info.case createGroup (name, description, type -1 open / 1 closed), addMember, removeMember. */
    private Reply groups(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        String me = str(r, "owner_id");
        switch (str(info, "case")) {
            case "createGroup": {
                if (str(info, "name").isEmpty()) {
                    return Reply.error("Please enter the group name");
                }
                JsonObject g = new JsonObject();
                g.addProperty("id", nextId("next_group_id"));
                g.addProperty("name", str(info, "name"));
                g.addProperty("description", str(info, "description"));
                g.addProperty("type", integer(info, "type"));
                g.addProperty("image_name", "");
                JsonArray members = new JsonArray();
                members.add(me);
                g.add("members", members);
                g.add("admins", members.deepCopy());
                g.add("pending", new JsonArray());
                list("groups").add(g);
                return Reply.data(groupView(g, me)).message("Group created");
            }
            case "addMember":
            case "removeMember": {
                JsonObject g = byField("groups", "id", str(info, "group_id"));
                if (g == null) {
                    return Reply.error("Group not found");
                }
                if (!contains(arr(g, "admins"), me)) {
                    return Reply.error("Only the group's admin can change its members");
                }
                JsonArray members = arr(g, "members");
                JsonArray pending = arr(g, "pending");
                // one id, or several joined by commas ("12,40")
                for (String id : str(info, "invOwnerId").split(",")) {
                    if (id.isEmpty()) {
                        continue;
                    }
                    remove(members, id);
                    remove(pending, id);
                    if ("addMember".equals(str(info, "case"))) {
                        members.add(id);
                    }
                }
                g.add("members", members);
                g.add("pending", pending);
                return Reply.success().message("Members updated");
            }
            default:
                return null;
        }
    }

    /** The new poll's audience list: the groups the resident is a member of, by numeric id and name. */
    private Reply pollGroups(Request req) {
        JsonObject d = new JsonObject();
        d.add("groups", memberGroups(req));
        return Reply.data(d);
    }

    // ---- direct messages ----

    private JsonObject dmView(JsonObject m) {
        JsonObject v = m.deepCopy();
        JsonObject from = data.residentById(str(m, "dm_sender_owner_id"));
        JsonObject to = data.residentById(str(m, "dm_receiver_owner_id"));
        v.addProperty("sender_name", from == null ? "" : name(from));
        v.addProperty("receiver_name", to == null ? "" : name(to));
        v.addProperty("sender_flat", from == null ? "" : data.flatName(from));
        v.addProperty("receiver_flat", to == null ? "" : data.flatName(to));
        return v;
    }

    /** The latest message of each conversation, newest first, from the from-th on; search matches names and text. */
    private Reply dmThreads(JsonObject r, JsonObject info) {
        String me = str(r, "owner_id");
        String search = str(info, "search").toLowerCase();
        java.util.Map<String, JsonObject> latest = new java.util.LinkedHashMap<>();
        for (JsonObject m : Data.objects(list("direct_messages"))) {
            String from = str(m, "dm_sender_owner_id");
            String to = str(m, "dm_receiver_owner_id");
            if (!from.equals(me) && !to.equals(me)) {
                continue;
            }
            JsonObject v = dmView(m);
            if (!search.isEmpty() && !(str(v, "dm_message") + " " + str(v, "sender_name") + " "
                    + str(v, "receiver_name")).toLowerCase().contains(search)) {
                continue;
            }
            String other = from.equals(me) ? to : from;
            JsonObject prev = latest.get(other);
            if (prev == null || str(v, "dm_time").compareTo(str(prev, "dm_time")) >= 0) {
                latest.put(other, v);
            }
        }
        JsonArray all = new JsonArray();
        latest.values().forEach(all::add);
        JsonArray page = new JsonArray();
        JsonArray sorted = sortBy(all, "dm_time");
        for (int i = Math.max(0, integer(info, "from")); i < sorted.size(); i++) {
            page.add(sorted.get(i));
        }
        JsonObject d = new JsonObject();
        d.add("dm_all_msg", page);
        d.addProperty("user_owner_id", me);
        return Reply.data(d);
    }

    private static JsonArray sortBy(JsonArray items, String key) {
        java.util.List<JsonObject> l = Data.objects(items);
        l.sort((a, b) -> str(b, key).compareTo(str(a, key)));
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        return out;
    }

    /** neighbourID; dmCase "prev" with dmID: the messages older than that one. Newest first. */
    private Reply dmChat(JsonObject r, JsonObject info) {
        String me = str(r, "owner_id");
        String other = str(info, "neighbourID");
        long before = "prev".equals(str(info, "dmCase")) && !str(info, "dmID").isEmpty()
                ? Long.parseLong(str(info, "dmID")) : Long.MAX_VALUE;
        JsonArray chat = new JsonArray();
        for (JsonObject m : Data.objects(list("direct_messages"))) {
            String from = str(m, "dm_sender_owner_id");
            String to = str(m, "dm_receiver_owner_id");
            boolean between = (from.equals(me) && to.equals(other)) || (from.equals(other) && to.equals(me));
            if (between && Long.parseLong(str(m, "dm_id")) < before) {
                chat.add(dmView(m));
            }
        }
        JsonObject neighbour = data.residentById(other);
        JsonObject d = new JsonObject();
        d.add("dm_chat_msg", sortBy(chat, "dm_time"));
        d.addProperty("dm_neighbour_block", neighbour == null ? "" : data.flatName(neighbour));
        return Reply.data(d);
    }

    /** info: neighbour_id, message. */
    private Reply postDirectMessage(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        if (str(info, "message").trim().isEmpty()) {
            return Reply.error("Message is empty");
        }
        if (data.residentById(str(info, "neighbour_id")) == null) {
            return Reply.error("No such neighbour");
        }
        JsonObject m = new JsonObject();
        m.addProperty("dm_id", nextId("next_dm_id"));
        m.addProperty("dm_apt_id", str(data.community(), "id"));
        m.addProperty("dm_message", str(info, "message"));
        m.addProperty("dm_sender_owner_id", str(r, "owner_id"));
        m.addProperty("dm_receiver_owner_id", str(info, "neighbour_id"));
        m.addProperty("dm_time", now());
        list("direct_messages").add(m);
        return Reply.data(dmView(m)).message("Message sent");
    }

    // ---- one post by id (ShowPostActivity) ----

    /** action forum_new_post / group_new_post (target_id: topic), poll_new_create (poll), an album action (gallery). */
    private Reply contentFromId(Request req) {
        JsonObject info = req.json("info");
        String action = str(info, "action");
        if (!action.contains("forum") && !action.contains("group") && !action.contains("poll")
                && !action.contains("album") && !action.contains("photo")) {
            return null;
        }
        JsonObject r = req.resident();
        String me = str(r, "owner_id");
        String id = str(info, "target_id");
        JsonObject d = new JsonObject();
        JsonArray found = new JsonArray();
        if (action.contains("poll")) {
            JsonObject p = byField("polls", "poll_poll_id", id);
            if (p != null) {
                found.add(pollView(p, me));
            }
        } else if (action.contains("album") || action.contains("photo")) {
            JsonObject a = byField("albums", "gallery_id", id);
            if (a == null) {
                return Reply.error("Album not found");
            }
            JsonObject g = new JsonObject();
            g.addProperty("gallery_id", Long.parseLong(id));
            g.addProperty("gallery_name", str(a, "gallery_name"));
            d.add("gallery_details", g);
        } else {
            JsonObject t = byField("topics", "forum_topic_id", id);
            if (t != null && !bool(t, "is_topic_deleted")) {
                found.add(topicView(t, me));
            }
        }
        d.add("conversations", found);
        d.addProperty("isForumModerator", integer(r, "is_admin") == 1);
        return Reply.data(d);
    }

    // ---- profiles (MyProfileRepository, OthersProfileViewModel read the body itself) ----

    private JsonObject profile(JsonObject r) {
        JsonObject p = Data.obj(community(), "profiles");
        community().add("profiles", p);
        String id = str(r, "owner_id");
        if (!p.has(id)) {
            JsonObject x = new JsonObject();
            x.addProperty("yob", "");
            x.addProperty("gender", "");
            x.add("hobbies", new JsonArray());
            x.add("area_of_work", new JsonArray());
            x.addProperty("job_tittle", str(r, "occupation"));
            x.addProperty("language", "");
            x.addProperty("hide_phone", false);
            x.addProperty("hide_email", false);
            x.addProperty("hide_name", false);
            p.add(id, x);
        }
        return p.getAsJsonObject(id);
    }

    private Reply myProfile(Request req) {
        JsonObject r = req.resident();
        JsonObject p = profile(r);
        JsonObject basic = new JsonObject();
        basic.addProperty("first_name", str(r, "first_name"));
        basic.addProperty("last_name", str(r, "last_name"));
        basic.addProperty("full_name", name(r));
        basic.addProperty("unit_details", data.flatName(r));
        basic.addProperty("isd", str(r, "isd_code"));
        basic.addProperty("phone", str(r, "phone"));
        basic.addProperty("phone_verified", integer(r, "phone_verified") == 1);
        basic.addProperty("email", str(r, "email"));
        basic.addProperty("email_verified", true);
        basic.addProperty("profile_image_url", str(r, "profile_photo"));
        for (String k : new String[]{"yob", "gender"}) {
            basic.addProperty(k, str(p, k));
        }
        for (String k : new String[]{"hide_phone", "hide_email", "hide_name"}) {
            basic.addProperty(k, bool(p, k));
        }
        JsonObject extra = new JsonObject();
        extra.add("hobbies", arr(p, "hobbies"));
        extra.add("area_of_work", arr(p, "area_of_work"));
        JsonArray allHobbies = new JsonArray();
        for (String h : new String[]{"Reading", "Music", "Cricket", "Cooking", "Gardening"}) {
            allHobbies.add(h);
        }
        JsonArray allWork = new JsonArray();
        for (String w : new String[]{"Engineering", "Teaching", "Medicine", "Design", "Business"}) {
            allWork.add(w);
        }
        extra.add("all_hobbies", allHobbies);
        extra.add("all_area_of_work", allWork);
        extra.addProperty("job_tittle", str(p, "job_tittle"));
        extra.addProperty("language", str(p, "language"));
        return Reply.success().put("basic_info", basic).put("extra_info", extra);
    }

    /** info.case change_name (first_name, last_name), basic_info (yob, gender), extra_info, change_privacy. */
    private Reply updateMyProfile(Request req) {
        JsonObject r = req.resident();
        JsonObject info = req.json("info");
        JsonObject p = profile(r);
        switch (str(info, "case")) {
            case "change_name":
                if (str(info, "first_name").trim().isEmpty()) {
                    return Reply.error("Please enter your name");
                }
                r.addProperty("first_name", str(info, "first_name"));
                r.addProperty("last_name", str(info, "last_name"));
                break;
            default:
                for (java.util.Map.Entry<String, JsonElement> e : info.entrySet()) {
                    if (!"case".equals(e.getKey())) {
                        p.add(e.getKey(), e.getValue());
                    }
                }
        }
        return Reply.success().message("Profile updated");
    }

    /** id: another resident; hidden fields come back empty. */
    private Reply profileById(Request req) {
        req.resident();
        JsonObject info = req.json("info");
        JsonObject o = data.residentById(str(info, "id"));
        if (o == null) {
            return Reply.error("No such resident");
        }
        JsonObject p = profile(o);
        JsonObject v = new JsonObject();
        v.addProperty("owner_id", Long.parseLong(str(o, "owner_id")));
        v.addProperty("full_name", bool(p, "hide_name") ? "" : name(o));
        v.addProperty("unit_details", data.flatName(o));
        v.addProperty("isd", integer(o, "isd_code"));
        v.addProperty("phone", bool(p, "hide_phone") ? "" : str(o, "phone"));
        v.addProperty("email", bool(p, "hide_email") ? "" : str(o, "email"));
        for (String k : new String[]{"hide_phone", "hide_email", "hide_name"}) {
            v.addProperty(k, bool(p, k));
        }
        v.addProperty("yob", str(p, "yob"));
        v.addProperty("gender", str(p, "gender"));
        v.addProperty("profile_image_url", str(o, "profile_photo"));
        v.add("hobbies", arr(p, "hobbies"));
        v.add("area_of_work", arr(p, "area_of_work"));
        v.addProperty("language", str(p, "language"));
        v.addProperty("job_tittle", str(p, "job_tittle"));
        Reply reply = Reply.success();
        for (java.util.Map.Entry<String, JsonElement> e : v.entrySet()) {
            reply.put(e.getKey(), e.getValue());
        }
        return reply;
    }

    // ---- notices (NoticeListViewModel, ShowNoticeActivity) ----

    /** type all / active / expired, search (text in topic or description), limit and offset (-1 when no more). */
    private Reply notices(Request req) {
        req.resident();
        JsonObject info = req.json("info");
        String type = str(info, "type");
        String search = str(info, "search").toLowerCase();
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject n : Data.objects(list("notices"))) {
            boolean active = bool(n, "is_active");
            if (("active".equals(type) && !active) || ("expired".equals(type) && active)) {
                continue;
            }
            if (!search.isEmpty() && !(str(n, "notice_topic") + " " + str(n, "notice_description"))
                    .toLowerCase().contains(search)) {
                continue;
            }
            found.add(n);
        }
        found.sort((a, b) -> str(b, "notice_posted_date").compareTo(str(a, "notice_posted_date")));
        int offset = Math.max(0, integer(info, "offset"));
        int limit = info.has("limit") ? integer(info, "limit") : found.size();
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            page.add(found.get(i));
        }
        JsonObject d = new JsonObject();
        d.add("notices", page);
        d.addProperty("offset", offset + limit < found.size() ? offset + limit : -1);
        return Reply.data(d);
    }

    /** notice_id. */
    private Reply notice(Request req) {
        req.resident();
        JsonObject n = byField("notices", "notice_id", str(req.json("info"), "notice_id"));
        if (n == null) {
            return Reply.error("Notice not found");
        }
        JsonObject d = new JsonObject();
        d.add("notice", n);
        return Reply.data(d);
    }
}
