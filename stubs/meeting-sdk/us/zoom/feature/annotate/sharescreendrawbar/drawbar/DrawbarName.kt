// Stands in for a missing part of the meeting SDK: the entries of the share-screen draw bar.
package us.zoom.feature.annotate.sharescreendrawbar.drawbar

enum class DrawbarName { penBtn, highlighterBtn, eraserBtn, colorBtn, undoBtn, redoBtn, clearBtn }
