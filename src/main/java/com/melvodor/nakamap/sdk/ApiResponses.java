package com.melvodor.nakamap.sdk;

import org.json.JSONObject;

/**
 * The reply types of NakamapApi. Each keeps the server's parsed JSON object, and its parser
 * fills it in.
 */
public final class ApiResponses {

    public static class Response {
        public JSONObject json;
    }

    public interface Factory<T extends Response> {
        T create();
    }

    public static final class Parser<T extends Response> {
        private final Factory<T> factory;

        Parser(Factory<T> factory) {
            this.factory = factory;
        }

        public T parse(JSONObject json) {
            T response = factory.create();
            response.json = json;
            return response;
        }
    }

    public static class PostSignupFree extends Response {}
    public static final class PostSignupFreeParser { public static Parser<PostSignupFree> getInstance() { return new Parser<>(PostSignupFree::new); } }

    public static class PostAccusations extends Response {}
    public static final class PostAccusationsParser { public static Parser<PostAccusations> getInstance() { return new Parser<>(PostAccusations::new); } }

    public static class PostPublicGroups extends Response {}
    public static final class PostPublicGroupsParser { public static Parser<PostPublicGroups> getInstance() { return new Parser<>(PostPublicGroups::new); } }

    public static class GetPublicGroupTree extends Response {}
    public static final class GetPublicGroupTreeParser { public static Parser<GetPublicGroupTree> getInstance() { return new Parser<>(GetPublicGroupTree::new); } }

    public static class SearchPublicGroups extends Response {}
    public static final class SearchPublicGroupsParser { public static Parser<SearchPublicGroups> getInstance() { return new Parser<>(SearchPublicGroups::new); } }

    public static class PostGroupVisibility extends Response {}
    public static final class PostGroupVisibilityParser { public static Parser<PostGroupVisibility> getInstance() { return new Parser<>(PostGroupVisibility::new); } }

    public static class GetUserVisibleGroups extends Response {}
    public static final class GetUserVisibleGroupsParser { public static Parser<GetUserVisibleGroups> getInstance() { return new Parser<>(GetUserVisibleGroups::new); } }

    public static class PostNotifyContacts extends Response {}
    public static final class PostNotifyContactsParser { public static Parser<PostNotifyContacts> getInstance() { return new Parser<>(PostNotifyContacts::new); } }

    public static class PostBindStart extends Response {}
    public static final class PostBindStartParser { public static Parser<PostBindStart> getInstance() { return new Parser<>(PostBindStart::new); } }

    public static class PostAccessToken extends Response {}
    public static final class PostAccessTokenParser { public static Parser<PostAccessToken> getInstance() { return new Parser<>(PostAccessToken::new); } }

    public static class GetSdkReport extends Response {}
    public static final class GetSdkReportParser { public static Parser<GetSdkReport> getInstance() { return new Parser<>(GetSdkReport::new); } }

    public static class GetTerms extends Response {}
    public static final class GetTermsParser { public static Parser<GetTerms> getInstance() { return new Parser<>(GetTerms::new); } }

    public static class GetNotifications extends Response {}
    public static final class GetNotificationsParser { public static Parser<GetNotifications> getInstance() { return new Parser<>(GetNotifications::new); } }

    public static class GetRanking extends Response {}
    public static final class GetRankingParser { public static Parser<GetRanking> getInstance() { return new Parser<>(GetRanking::new); } }

    public static class GetRankings extends Response {}
    public static final class GetRankingsParser { public static Parser<GetRankings> getInstance() { return new Parser<>(GetRankings::new); } }

    public static class GetAppData extends Response {}
    public static final class GetAppDataParser { public static Parser<GetAppData> getInstance() { return new Parser<>(GetAppData::new); } }

    public static class RemoveAppData extends Response {}
    public static final class RemoveAppDataParser { public static Parser<RemoveAppData> getInstance() { return new Parser<>(RemoveAppData::new); } }

    public static class GetGroups extends Response {}
    public static final class GetGroupsParser { public static Parser<GetGroups> getInstance() { return new Parser<>(GetGroups::new); } }

    public static class PostGroups extends Response {}
    public static final class PostGroupsParser { public static Parser<PostGroups> getInstance() { return new Parser<>(PostGroups::new); } }

    public static class PostOneOnOneGroups extends Response {}
    public static final class PostOneOnOneGroupsParser { public static Parser<PostOneOnOneGroups> getInstance() { return new Parser<>(PostOneOnOneGroups::new); } }

    public static class PostGroupJoin extends Response {}
    public static final class PostGroupJoinParser { public static Parser<PostGroupJoin> getInstance() { return new Parser<>(PostGroupJoin::new); } }

    public static class PostGroupJoinV2 extends Response {}
    public static final class PostGroupJoinV2Parser { public static Parser<PostGroupJoinV2> getInstance() { return new Parser<>(PostGroupJoinV2::new); } }

    public static class GetGroup extends Response {}
    public static final class GetGroupParser { public static Parser<GetGroup> getInstance() { return new Parser<>(GetGroup::new); } }

    public static class GetGroupV2 extends Response {}
    public static final class GetGroupV2Parser { public static Parser<GetGroupV2> getInstance() { return new Parser<>(GetGroupV2::new); } }

    public static class PostGroupChats extends Response {}
    public static final class PostGroupChatsParser { public static Parser<PostGroupChats> getInstance() { return new Parser<>(PostGroupChats::new); } }

    public static class RemoveGroupChats extends Response {}
    public static final class RemoveGroupChatsParser { public static Parser<RemoveGroupChats> getInstance() { return new Parser<>(RemoveGroupChats::new); } }

    public static class GetGroupChatReplies extends Response {}
    public static final class GetGroupChatRepliesParser { public static Parser<GetGroupChatReplies> getInstance() { return new Parser<>(GetGroupChatReplies::new); } }

    public static class PostGroupMembers extends Response {}
    public static final class PostGroupMembersParser { public static Parser<PostGroupMembers> getInstance() { return new Parser<>(PostGroupMembers::new); } }

    public static class PostGroupMembersBatch extends Response {}
    public static final class PostGroupMembersBatchParser { public static Parser<PostGroupMembersBatch> getInstance() { return new Parser<>(PostGroupMembersBatch::new); } }

    public static class PartGroup extends Response {}
    public static final class PartGroupParser { public static Parser<PartGroup> getInstance() { return new Parser<>(PartGroup::new); } }

    public static class PartGroupBatch extends Response {}
    public static final class PartGroupBatchParser { public static Parser<PartGroupBatch> getInstance() { return new Parser<>(PartGroupBatch::new); } }

    public static class KickGroupMember extends Response {}
    public static final class KickGroupMemberParser { public static Parser<KickGroupMember> getInstance() { return new Parser<>(KickGroupMember::new); } }

    public static class KickGroupMemberBatch extends Response {}
    public static final class KickGroupMemberBatchParser { public static Parser<KickGroupMemberBatch> getInstance() { return new Parser<>(KickGroupMemberBatch::new); } }

    public static class RemoveGroup extends Response {}
    public static final class RemoveGroupParser { public static Parser<RemoveGroup> getInstance() { return new Parser<>(RemoveGroup::new); } }

    public static class RemoveGroupBatch extends Response {}
    public static final class RemoveGroupBatchParser { public static Parser<RemoveGroupBatch> getInstance() { return new Parser<>(RemoveGroupBatch::new); } }

    public static class PostGroupByUid extends Response {}
    public static final class PostGroupByUidParser { public static Parser<PostGroupByUid> getInstance() { return new Parser<>(PostGroupByUid::new); } }

    public static class PostGroup extends Response {}
    public static final class PostGroupParser { public static Parser<PostGroup> getInstance() { return new Parser<>(PostGroup::new); } }

    public static class PostGroupIcon extends Response {}
    public static final class PostGroupIconParser { public static Parser<PostGroupIcon> getInstance() { return new Parser<>(PostGroupIcon::new); } }

    public static class PostGroupWallpaper extends Response {}
    public static final class PostGroupWallpaperParser { public static Parser<PostGroupWallpaper> getInstance() { return new Parser<>(PostGroupWallpaper::new); } }

    public static class RemoveGroupWallpaper extends Response {}
    public static final class RemoveGroupWallpaperParser { public static Parser<RemoveGroupWallpaper> getInstance() { return new Parser<>(RemoveGroupWallpaper::new); } }

    public static class TransferGroup extends Response {}
    public static final class TransferGroupParser { public static Parser<TransferGroup> getInstance() { return new Parser<>(TransferGroup::new); } }

    public static class GetMe extends Response {}
    public static final class GetMeParser { public static Parser<GetMe> getInstance() { return new Parser<>(GetMe::new); } }

    public static class GetMyContacts extends Response {}
    public static final class GetMyContactsParser { public static Parser<GetMyContacts> getInstance() { return new Parser<>(GetMyContacts::new); } }

    public static class PostMyContacts extends Response {}
    public static final class PostMyContactsParser { public static Parser<PostMyContacts> getInstance() { return new Parser<>(PostMyContacts::new); } }

    public static class PostMyContactsStatus extends Response {}
    public static final class PostMyContactsStatusParser { public static Parser<PostMyContactsStatus> getInstance() { return new Parser<>(PostMyContactsStatus::new); } }

    public static class RemoveMyContacts extends Response {}
    public static final class RemoveMyContactsParser { public static Parser<RemoveMyContacts> getInstance() { return new Parser<>(RemoveMyContacts::new); } }

    public static class RemoveMyContactsAck extends Response {}
    public static final class RemoveMyContactsAckParser { public static Parser<RemoveMyContactsAck> getInstance() { return new Parser<>(RemoveMyContactsAck::new); } }

    public static class PostMyExId extends Response {}
    public static final class PostMyExIdParser { public static Parser<PostMyExId> getInstance() { return new Parser<>(PostMyExId::new); } }

    public static class PostMyProfile extends Response {}
    public static final class PostMyProfileParser { public static Parser<PostMyProfile> getInstance() { return new Parser<>(PostMyProfile::new); } }

    public static class GetMyBlockingUsers extends Response {}
    public static final class GetMyBlockingUsersParser { public static Parser<GetMyBlockingUsers> getInstance() { return new Parser<>(GetMyBlockingUsers::new); } }

    public static class PostMyBlockingUsers extends Response {}
    public static final class PostMyBlockingUsersParser { public static Parser<PostMyBlockingUsers> getInstance() { return new Parser<>(PostMyBlockingUsers::new); } }

    public static class RemoveMyBlockingUsers extends Response {}
    public static final class RemoveMyBlockingUsersParser { public static Parser<RemoveMyBlockingUsers> getInstance() { return new Parser<>(RemoveMyBlockingUsers::new); } }

    public static class PostMyIcon extends Response {}
    public static final class PostMyIconParser { public static Parser<PostMyIcon> getInstance() { return new Parser<>(PostMyIcon::new); } }

    public static class PostMyCover extends Response {}
    public static final class PostMyCoverParser { public static Parser<PostMyCover> getInstance() { return new Parser<>(PostMyCover::new); } }

    public static class GetMySettings extends Response {}
    public static final class GetMySettingsParser { public static Parser<GetMySettings> getInstance() { return new Parser<>(GetMySettings::new); } }

    public static class PostMySearchable extends Response {}
    public static final class PostMySearchableParser { public static Parser<PostMySearchable> getInstance() { return new Parser<>(PostMySearchable::new); } }

    public static class PostMyFriendsNotice extends Response {}
    public static final class PostMyFriendsNoticeParser { public static Parser<PostMyFriendsNotice> getInstance() { return new Parser<>(PostMyFriendsNotice::new); } }

    public static class PostMyNewsNotice extends Response {}
    public static final class PostMyNewsNoticeParser { public static Parser<PostMyNewsNotice> getInstance() { return new Parser<>(PostMyNewsNotice::new); } }

    public static class GetUser extends Response {}
    public static final class GetUserParser { public static Parser<GetUser> getInstance() { return new Parser<>(GetUser::new); } }

    public static class GetUserV2 extends Response {}
    public static final class GetUserV2Parser { public static Parser<GetUserV2> getInstance() { return new Parser<>(GetUserV2::new); } }

    public static class SearchUsers extends Response {}
    public static final class SearchUsersParser { public static Parser<SearchUsers> getInstance() { return new Parser<>(SearchUsers::new); } }

    public static class PostInvitations extends Response {}
    public static final class PostInvitationsParser { public static Parser<PostInvitations> getInstance() { return new Parser<>(PostInvitations::new); } }

    public static class PostInvitationRecipients extends Response {}
    public static final class PostInvitationRecipientsParser { public static Parser<PostInvitationRecipients> getInstance() { return new Parser<>(PostInvitationRecipients::new); } }

    public static class GetStamps extends Response {}
    public static final class GetStampsParser { public static Parser<GetStamps> getInstance() { return new Parser<>(GetStamps::new); } }

    public static class PostStampUnlock extends Response {}
    public static final class PostStampUnlockParser { public static Parser<PostStampUnlock> getInstance() { return new Parser<>(PostStampUnlock::new); } }

    public static class GetStampUnlocked extends Response {}
    public static final class GetStampUnlockedParser { public static Parser<GetStampUnlocked> getInstance() { return new Parser<>(GetStampUnlocked::new); } }

    public static class GetApp extends Response {}
    public static final class GetAppParser { public static Parser<GetApp> getInstance() { return new Parser<>(GetApp::new); } }
}
