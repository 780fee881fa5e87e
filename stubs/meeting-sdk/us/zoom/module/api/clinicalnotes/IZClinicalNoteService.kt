// Stands in for a missing part of the meeting SDK: the clinical notes module's service.
package us.zoom.module.api.clinicalnotes

interface IZClinicalNoteService
