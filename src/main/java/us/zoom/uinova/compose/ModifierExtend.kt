/*
 * Three gesture-driven pieces of Compose UI: a modifier that moves an element with the finger and
 * snaps it to a corner on release, a modifier that follows a drag and flings the element off the
 * top or left edge, and a composable that animates a dot to each tap. Both modifiers only update
 * the caller-owned Animatables and never place anything themselves, so the caller must apply those
 * values as an offset. Each gesture block runs inside coroutineScope so that its non-suspending
 * callbacks can launch the suspending snapTo and animate calls.
 */
package us.zoom.uinova.compose

import android.annotation.SuppressLint
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.core.spring
import androidx.compose.animation.splineBasedDecay
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.verticalDrag
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * 拖拽修饰符：支持在指定尺寸矩形（width→height）内可拖动的自定义 Modifier。
 * @param offsetX 控制拖动距离的 Animatable X 坐标值（拖动结束后吸附到最近的角落）
 * @param offsetY 控制拖动距离的 Animatable Y 坐标值（拖动结束后吸附到最近的角落）
 * @param width 视图宽度
 * @param height 视图高度
 */
@SuppressLint("UnnecessaryComposedModifier")
fun Modifier.drag(
    offsetX: Animatable<Float, AnimationVector1D>,
    offsetY: Animatable<Float, AnimationVector1D>,
    width: Int,
    height: Int,
): Modifier = composed {
    // With Unit as the key, the gesture block starts once and keeps running for the node's
    // lifetime; it is not restarted when the arguments change.
    pointerInput(Unit) {
        coroutineScope {
            detectDragGestures(onDragStart = { offset ->
                launch {
                    // TODO 开始拖拽
                }
            }, onDrag = { change, dragAmount ->
                change.consume()
                launch {
                    // Each drag event adds its delta to the current value with snapTo, which moves
                    // instantly with no animation, so the element tracks the finger one to one.
                    offsetX.snapTo(offsetX.value + dragAmount.x)
                    offsetY.snapTo(offsetY.value + dragAmount.y)
                }
            }, onDragEnd = {
                launch {
                    // 超出 1/2 处就吸附到另一侧
                    val maxX = (size.width - width) / 2F
                    // The size here is the pointer-input node's own size. Example: a 1000-wide
                    // node and a 200-wide view give maxX = 400, the midpoint of the 0..800 travel
                    // range.
                    val maxY = (size.height - height) / 2F
                    val currentX = offsetX.value
                    val currentY = offsetY.value
                    // These four branches cover every pairing of <= and > on the two axes, so the
                    // release point picks one quadrant and the element snaps to that corner. With
                    // maxX 400, currentX 450 and currentY 100, the second branch runs and snaps to
                    // (800, 0).
                    if (currentX <= maxX && currentY <= maxY) {
                        offsetX.snapTo(0F)
                        offsetY.snapTo(0F)
                    } else if (currentX > maxX && currentY <= maxY) {
                        // Container width minus view width puts the view flush with the right
                        // edge.
                        offsetX.snapTo((size.width - width) * 1F)
                        offsetY.snapTo(0F)
                    } else if (currentX <= maxX && currentY > maxY) {
                        offsetX.snapTo(0F)
                        offsetY.snapTo((size.height - height) * 1F)
                    } else if (currentX > maxX && currentY > maxY) {
                        offsetX.snapTo((size.width - width) * 1F)
                        offsetY.snapTo((size.height - height) * 1F)
                    }
                }
            })
        }
    }
}

/**
 * 可滑动到边缘修饰符：无边框限制，向上滑动惯性消失
 * @param offsetX 控制可滑动距离的 Animatable X 坐标值
 * @param offsetY 同 [offsetX] 但是 Y 轴
 */
@SuppressLint("UnnecessaryComposedModifier")
fun Modifier.swipeToDismiss(
    offsetX: Animatable<Float, AnimationVector1D>,
    offsetY: Animatable<Float, AnimationVector1D>,
) = composed {
    pointerInput(Unit) {
        coroutineScope {
            // Each pass of the loop handles one gesture: it waits for a press, follows the drag
            // until the pointer lifts, then starts the fling.
            while (true) {
                /**
                 * - [awaitPointerEventScope] 获取首次按下的事件发生者的 Id
                 * - [awaitFirstDown] 获取首次按下事件的 [PointerInputChange]
                 */
                val pointerId = awaitPointerEventScope { awaitFirstDown().id }
                // A new tracker for each gesture keeps samples from an earlier swipe out of this
                // velocity.
                val velocityTracker = VelocityTracker()
                /**
                 * - [VelocityTracker.addPosition] 添加手指滑动坐标
                 * - [VelocityTracker.calculateVelocity] 计算内部 X、Y 滑动速度
                 *
                 * 当滑动事件发生时，对滑动速率、位置进行记录，当滑动结束时，根据 X、Y 轴的速度发起衰减动画
                 */
                awaitPointerEventScope {
                    // This suspends until the pointer lifts or is cancelled, calling the block for
                    // each movement; X is moved along with Y.
                    verticalDrag(pointerId) {
                        launch {
                            offsetX.snapTo(offsetX.value + it.positionChange().x)
                            offsetY.snapTo(offsetY.value + it.positionChange().y)
                        }
                        velocityTracker.addPosition(it.uptimeMillis, it.position)
                    }
                }
                // Velocity is read only after the drag has ended, from all samples recorded during
                // it.
                val velocityX = velocityTracker.calculateVelocity().x
                val velocityY = velocityTracker.calculateVelocity().y
                launch {
                    // 设置基于移动的衰减速度, 设置速度消耗完毕位置即无法移动
                    val decay = splineBasedDecay<Float>(this@pointerInput)
                    val width = size.width.toFloat()
                    // X 轴
                    if (decay.calculateTargetValue(offsetX.value, velocityX) < -width) {
                        // The lower bound makes the decay stop exactly at -width instead of
                        // travelling past it.
                        offsetX.updateBounds(
                            lowerBound = -width,
                        )
                        // X runs in its own coroutine so that it animates at the same time as the
                        // Y decay below.
                        launch { offsetX.animateDecay(velocityX, decay) }
                    }
                    val height = size.height.toFloat()
                    // Y 轴
                    if (decay.calculateTargetValue(offsetY.value, velocityY) < -height) {
                        offsetY.updateBounds(
                            lowerBound = -height,
                        )
                        offsetY.animateDecay(velocityY, decay)
                    }
                }
            }
        }
    }
}

/**
 * 向点击的位置发起 [Offset] 类型的动画。
 * 点击后，指示器在水平、垂直方向上同时移动
 */
@Composable
fun AnimatableAnimateToGenericsType() {
    // The converter animates x and y as one value, so both axes share a single spring.
    val animatedOffset = remember { Animatable(Offset(0f, 0f), Offset.VectorConverter) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFB99AFF))
            .pointerInput(Unit) {
                coroutineScope {
                    while (true) {
                        val offset = awaitPointerEventScope {
                            awaitFirstDown().position
                        }
                        // Launching keeps the loop free to wait for the next tap; a new animateTo
                        // cancels the animation still running.
                        launch {
                            // 同时向 X、Y 轴发起动画，并且偏移量为 Offset
                            animatedOffset.animateTo(offset, spring(stiffness = Spring.StiffnessLow))
                        }
                    }
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        Text(text = "Tap anywhere", modifier = Modifier.align(Alignment.Center))
        Box(
            modifier = Modifier
                .offset {
                    // The value is read in the offset lambda during placement, so each frame moves
                    // the dot without recomposing. The dot's top-left corner lands on the tap
                    // point.
                    IntOffset(animatedOffset.value.x.roundToInt(), animatedOffset.value.y.roundToInt())
                }
                .size(40.dp)
                .background(Color(0xFF3C1361), CircleShape)
        )
    }
}
