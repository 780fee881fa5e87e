package us.zoom.component.businessline.meeting.feature.multiinst.createbo.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import kotlinx.coroutines.delay
import us.zoom.proguard.BoUserItem
import us.zoom.proguard.ButtonComposables
import us.zoom.proguard.ButtonStyle
import us.zoom.proguard.ButtonVariant
import us.zoom.proguard.CreateBoItem
import us.zoom.proguard.FieldSize
import us.zoom.proguard.FieldStatus
import us.zoom.proguard.FieldVariant
import us.zoom.proguard.RoomSearchField
import us.zoom.proguard.ShapeTokens
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

@Composable
fun RoomLabelRow(
    labelItem: CreateBoItem,
    items: LazyPagingItems<BoUserItem>?,
    onClickMoveTo: (BoUserItem) -> Unit
) {
    val focusRequester = remember { FocusRequester() }
    val manageBtnFocusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Holds the last seen edit flag. Null means the effect has not run yet, so the first run only
    // records the state and never moves focus on initial composition.
    val previousEditState = remember { mutableStateOf<Boolean?>(null) }
    val isEditing = labelItem.isEditing()
    // 处理编辑状态变化
    LaunchedEffect(isEditing) {
        val currentEditState = labelItem.isEditing()
        val previousState = previousEditState.value

        when {
            // 初始化
            previousState == null -> {
                previousEditState.value = currentEditState
            }

            // 编辑完成
            previousState && !currentEditState -> {
                // Focus goes back to the edit button only on an editing-to-not-editing change. The
                // 200 ms wait gives the non-editing branch time to compose the edit button and
                // attach manageBtnFocusRequester before focus is requested.
                delay(200)
                try {
                    // 清除编辑框焦点
                    focusManager.clearFocus()
                    // Clearing the text field's focus first and pausing 50 ms lets that focus
                    // change settle before the edit button asks for focus.
                    delay(50)
                    // 设置焦点到管理按钮
                    manageBtnFocusRequester.requestFocus()
                } catch (e: IllegalStateException) {
                    // 焦点请求失败时稍后重试
                    try {
                        delay(300)
                        // requestFocus throws IllegalStateException when its requester is not yet
                        // attached to a node. This is one more attempt, 300 ms later, making about
                        // 550 ms after the edit ends. A second failure is swallowed, so focus
                        // simply stays where it is.
                        manageBtnFocusRequester.requestFocus()
                    } catch (e: Exception) {
                        // 忽略异常
                    }
                } catch (e: Exception) {
                    // 忽略异常
                }
                // Recorded after the focus attempts. A cancelled run never reaches this line, and
                // the next run compares against the older value.
                previousEditState.value = currentEditState
            }

            else -> {
                previousEditState.value = currentEditState
            }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (!labelItem.isEditing()) {
                // With hasCustomName the label is built from the room-number template. Otherwise
                // name() is shown as is. The edit field's placeholder below follows the same rule.
                val originalName = if (labelItem.hasCustomName()) {
                    stringResource(
                        R.string.zm_txt_template_room_name_528638,
                        labelItem.roomNumber()
                    )
                } else {
                    labelItem.name()
                }
                // The text and the icon below both switch on isExpanded, so the spoken fold state
                // always matches the icon shown.
                val moveIconContentDescription =
                    stringResource(
                        if (labelItem.isExpanded()) R.string.zm_ax_expand_list_528638 else R.string.zm_ax_collapse_list_528638
                    )
                // A count of exactly 1 uses the singular string. Every other count, including 0,
                // uses the plural one.
                val roomUserCountDescription =if (labelItem.userCount().toInt() == 1) {
                    stringResource(R.string.zm_ax_room_user_count_528638, labelItem.userCount())
                } else {
                    stringResource(R.string.zm_ax_room_users_count_528638, labelItem.userCount())
                }
                // 创建合并后的描述
                val combinedContentDescription =
                    "$originalName, $roomUserCountDescription, $moveIconContentDescription"
                val expandIcon =
                    if (labelItem.isExpanded()) R.drawable.ic_unfold_room else R.drawable.ic_fold_room
                // The clickable outer row carries one merged description: name, user count and
                // fold state. The inner rows clear their own semantics, so a screen reader
                // announces the row once instead of per icon and text.
                Row(
                    modifier = Modifier
                        .semantics {
                            contentDescription = combinedContentDescription
                        }
                        .clickable(
                            onClick = { onRoomLabelFold(labelItem) }
                        )
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    //折叠按钮image
                    Row(
                        modifier = Modifier
                            .clearAndSetSemantics { }
                            .weight(1f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    )  {
                        Icon(
                            imageVector = ImageVector.vectorResource(expandIcon),
                            contentDescription = moveIconContentDescription,
                            tint = Color.White
                        )
                        //Room名称
                        Text(
                            text = originalName,
                            color = ZmThemeLocal.localColors().current.l2(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start,
                            maxLines = 1
                        )

                    }
                    //userCount
                    Row(
                        modifier = Modifier
                            .clearAndSetSemantics { },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.icon_profile_boroom),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            contentScale = ContentScale.Crop
                        )
                        Text(
                            modifier = Modifier.padding(start = 4.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                            text = labelItem.userCount().toString(),
                            color = ZmThemeLocal.localColors().current.l2(),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start
                        )
                    }
                }

                Spacer(modifier = Modifier.width(8.dp))
                // 捕获文本资源
                if (labelItem.labelType() != 3) {
                    val boEditDescription =
                        stringResource(
                            R.string.zm_accessbility_new_bo_edit_room_971653,
                            originalName,
                        )
                    // 编辑按钮
                    Box(
                        modifier = Modifier
                            .focusRequester(manageBtnFocusRequester)
                            .focusable()
                            .semantics {
                                applyEditDescription(boEditDescription)
                            }
                            .clickable(
                                enabled = labelItem.isEnabled(),
                                onClick = { invokeTopAction(labelItem) }
                            )
                            .border(
                                border = BorderStroke(1.dp, colorResource(R.color.zm_v1_gray_2700)),
                                shape = RoundedCornerShape(6.dp)
                            )
                            .size(32.dp)
                            .padding(6.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.icon_edit_boroom),
                            contentDescription = null,
                            modifier = Modifier
                                .size(20.dp),
                            tint = if (labelItem.isEnabled()) Color.White else Color.Gray
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    val boDeleteDescription = stringResource(
                        R.string.zm_accessbility_new_bo_delete_room_914017,
                        originalName,
                    )
                    //删除按钮
                    Icon(
                        modifier = Modifier
                            .semantics {
                                applyDeleteDescription(boDeleteDescription)
                            }
                            .clickable(
                                enabled = labelItem.isEnabled(),
                                onClick = { invokeMiddleAction(labelItem) }
                            )
                            .border(
                                border = BorderStroke(1.dp, colorResource(R.color.zm_v1_gray_2700)),
                                shape = RoundedCornerShape(6.dp)
                            )
                            .size(32.dp)
                            .padding(6.dp),
                        imageVector = ImageVector.vectorResource(R.drawable.icon_trash_boroom),
                        contentDescription = boDeleteDescription,
                        tint = if (labelItem.isEnabled()) Color.White else Color.Gray
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
                // Type 2 rows show the join button, labelled "joined" once joined. Other rows show
                // the assign-sub-admin button only when canAssignSubAdmin is true.
                if (labelItem.labelType() == 2) {
                    val buttonText =
                        if (labelItem.isJoined()) R.string.zm_txt_bo_joined_528638 else R.string.zm_bo_btn_join_bo
                    ButtonComposables.Button(
                        modifier = Modifier.semantics {
                            applyJoinSemantics()
                        },
                        enabled = labelItem.isJoinEnabled(),
                        style = ButtonStyle.Default,
                        variant = ButtonVariant.Default,
                        text = stringResource(buttonText),
                        onClick = { invokeBottomAction(labelItem) }
                    )
                } else if (labelItem.canAssignSubAdmin()) {
                    ButtonComposables.Button(
                        modifier = Modifier.semantics {
                            applyAssignSubAdminSemantics()
                        },
                        style = ButtonStyle.Default,
                        variant = ButtonVariant.Default,
                        text = stringResource(id = R.string.zm_mm_lbl_assign_sub_admin_dialog_btn_358252),
                        onClick = {
                            if (labelItem.canAssignSubAdmin()) {
                                onRoomLabelMore(labelItem)
                            }
                        }
                    )
                }
            }else {//编辑态
                // Type 3 rows have no edit UI. Here the fold callback runs during composition and
                // the return leaves the whole composable. Nothing further is emitted for this row
                // in that pass, including the expanded list below.
                if (labelItem.labelType() == 3) {
                    labelItem.getFoldCallback().invoke()
                    return
                }
                //编辑
                val keyboardController = LocalSoftwareKeyboardController.current
                Row(

                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val placeholder =
                        if (labelItem.hasCustomName()) stringResource(
                            id = R.string.zm_txt_template_room_name_528638,
                            labelItem.roomNumber()
                        ) else labelItem.name()
                    // The field status follows the typed keyword, not the room name. An empty
                    // keyword shows the placeholder, which is the current room name.
                    val state =
                        if (labelItem.searchKeyword().isEmpty()) FieldStatus.Empty else FieldStatus.Filled
                    val cdEditText = stringResource(id = R.string.zm_ax_edit_room_name_528638)
                    val moveTextModifier = Modifier
                        .semantics {
                            applyEditRoomNameDescription(cdEditText)
                        }
                        .focusRequester(focusRequester) // 在这里绑定 focusRequester
                        .fillMaxWidth()
                        .weight(1f)
                    RoomSearchField(
                        modifier = moveTextModifier,
                        value = labelItem.searchKeyword(),
                        onValueChange = { query -> onRoomLabelSearch(labelItem, query) },
                        onClick = { onRoomLabelFocus(labelItem) },
                        placeholder = placeholder,
                        variant = FieldVariant.Default,
                        state = state,
                        size = FieldSize.Default,
                        shape = ShapeTokens.standard(),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = {
                                onSearchKeyboardDone(keyboardController, labelItem, this)
                            }
                        ),
                        maxLines = 1
                    )
                    // LaunchedEffect 确保当编辑模式变化时获取焦点
                    LaunchedEffect(labelItem.isEditing()) {
                        if (labelItem.isEditing()) {
                            // 延迟获取焦点
                            delay(100)
                            try {
                                focusRequester.requestFocus()
                            } catch (e: Exception) {
                                // 如果失败，多尝试一次
                                delay(200)
                                focusRequester.requestFocus()
                            }
                        }
                    }


                    Spacer(modifier = Modifier.width(8.dp))
                    //取消按钮
                    val cancel = stringResource(R.string.zm_ax_cancel_edit_room_528638)
                    Icon(
                        modifier = Modifier
                            .semantics {
                                applyCancelDescription(cancel)
                            }
                            .clickable(
                                onClick = { invokeFirstAction(labelItem) },
                            )
                            .size(28.dp)
                            .padding(6.dp),
                        imageVector = ImageVector.vectorResource(R.drawable.ic_white_close),
                        contentDescription = cancel,
                        tint = Color.White
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    //确认按钮
                    val confirm = stringResource(R.string.zm_ax_save_edit_room_528638)
                    Icon(
                        modifier = Modifier
                            .semantics {
                                applySaveDescription(confirm)
                            }
                            .clickable(
                                onClick = { invokeLastAction(labelItem) },
                            )
                            .size(28.dp)
                            .padding(6.dp),
                        imageVector = ImageVector.vectorResource(R.drawable.ic_white_select),
                        contentDescription = confirm,
                        tint = Color.White
                    )
                }
            }
        }
        //show list
        if (labelItem.isExpanded() && items!=null) {
            Spacer(modifier = Modifier.height(8.dp))
            // Caps the list at one screen height, for example 800 dp on an 800 dp screen. A
            // LazyColumn needs a finite max height to be measured, even when a parent gives
            // unbounded height.
            val heightDp = LocalConfiguration.current.screenHeightDp.dp
            LazyColumn(
                modifier = Modifier
                    .focusable(true)
                    .heightIn(max = heightDp)
                    .animateContentSize()
            ) {
                // The whole labelItem is handed to the list builder as um, together with the move
                // callback, so each user row is tied to this room.
                buildRoomLabelList(
                    items = items,
                    um = labelItem,
                    onClickMoveTo = onClickMoveTo
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}
